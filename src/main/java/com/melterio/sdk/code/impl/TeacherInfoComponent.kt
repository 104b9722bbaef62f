/*
 * Fills the chat header with the counterpart's avatar and stats, and switches it to a service
 * banner with a live countdown when a high-service message arrives. notifyRoomInfo picks the user
 * to show, formats answer count, selling hours and clamped score as two-line spans, shows the info
 * layout and hides the server layout. onReceiveSendMsgHighServiceInfoMsg does the reverse and
 * starts a CountDownTimer. One TeacherServerListDialog built in bindView is shown from the order
 * button or through showServerDialog, and dismissed on paySuccess. The timer is cancelled on the
 * activity's ON_DESTROY.
 */
package com.melterio.sdk.code.impl

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lxj.xpopup.XPopup
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.dialog.TeacherServerListDialog
import com.melterio.sdk.code.impl.callback.HighServiceInfoListener
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.model.wss.SendMsghighServiceInfoModel
import com.melterio.sdk.constants.ChatPageIds
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.ui2.SpanTextBuilder
import com.melterio.sdk.ui2.TimeUtils
import com.melterio.sdk.widget.LImageView

class TeacherInfoComponent : BaseChatComponent(), HighServiceInfoListener {
    private var avatarView: LImageView? = null
    private var helpCountView: TextView? = null
    private var soldDurationView: TextView? = null
    private var scoreView: TextView? = null
    private var ordersNowView: TextView? = null
    private var serverNameView: TextView? = null
    private var tvServiceTime: TextView? = null
    private var serverLayout: RelativeLayout? = null
    private var teacherInfoLayout: ConstraintLayout? = null
    private var serverListDialog: TeacherServerListDialog? = null
    private var teaInfoContainer: LinearLayout? = null
    private var serviceTimer: CountDownTimer? = null

    override fun bindView() {
        avatarView = vRootView?.findViewById(R.id.iv_avatar)
        helpCountView = vRootView?.findViewById(R.id.tv_help_count)
        soldDurationView = vRootView?.findViewById(R.id.tv_sold_duration)
        scoreView = vRootView?.findViewById(R.id.tv_score)
        ordersNowView = vRootView?.findViewById(R.id.tv_orders_now)
        serverLayout = vRootView?.findViewById(R.id.rl_server)
        teacherInfoLayout = vRootView?.findViewById(R.id.cl_teacher_info)
        serverNameView = vRootView?.findViewById(R.id.tv_server_name)
        tvServiceTime = vRootView?.findViewById(R.id.tv_server_time)
        teaInfoContainer = vRootView?.findViewById(R.id.ll_tea_info)
        // Built once with the teacher uid from the activity; bindView throws if either the
        // activity or the uid is null.
        serverListDialog = TeacherServerListDialog(mActivity!!, mActivity!!.mTeacherUid!!)
        ordersNowView?.click {
            showServerDialog()
        }
        avatarView?.click {
            MelteRioSdk.goTeacherHome(mActivity!!, mActivity!!.mTeacherUid!!)
        }
        // Cancelling the countdown on destroy stops onTick from writing to views after the screen
        // is gone.
        mActivity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) serviceTimer?.cancel()
        })
    }

    override fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {
        // A teacher or sales sender is shown directly; otherwise the first recipient is shown
        // instead.
        val roomUserModel = if (roomInfoModel.fromUser.isTeacher || roomInfoModel.fromUser.isSales) {
            roomInfoModel.fromUser
        } else {
            getFirstToUser(roomInfoModel)
        }
        roomUserModel?.let {
            loadImage(avatarView, it.avatar)
            // Local helper that makes the value bold, 18dp (dip set to true) and in the highlight
            // color; each stat then appends a newline and its label.
            fun buildSpanText(string: String, textColor: Int): SpanTextBuilder {
                return SpanTextBuilder().append(
                    string,
                    ForegroundColorSpan(textColor),
                    StyleSpan(Typeface.BOLD),
                    AbsoluteSizeSpan(18, true)
                )
            }

            val textColor = ContextCompat.getColor(mActivity!!, R.color.c_ffb30b)
            val helpCountSpan = buildSpanText(it.answerCount.toString(), textColor)
            helpCountSpan.append("\n")
            helpCountSpan.append(mActivity?.getString(R.string.chat_help_count_tip))
            helpCountView?.text = helpCountSpan

            // A null sellingHours shows an empty value above the label.
            val soldDurationSpan = buildSpanText(it.sellingHours ?: "", textColor)
            soldDurationSpan.append("\n")
            soldDurationSpan.append(mActivity?.getString(R.string.chat_sold_duration_tip))
            soldDurationView?.text = soldDurationSpan

            // Clamps the score to 0..5 before display: 6.2 becomes 5.0, -1.0 becomes 0.0, and 4.5
            // stays 4.5.
            val realScore = if (it.score > 5.0f) 5.0f else it.score
            val score = if (realScore < 0) 0.0f else realScore
            val scoreSpan = buildSpanText(score.toString(), textColor)
            scoreSpan.append("\n")
            scoreSpan.append(mActivity?.getString(R.string.chat_score_tip))
            scoreView?.text = scoreSpan

            teacherInfoLayout?.visibility = View.VISIBLE
            serverLayout?.visibility = View.GONE

            // Fades the container to full opacity over 300 ms, starting from whatever alpha the
            // layout gives it.
            teaInfoContainer?.animate()?.alpha(1.0f)?.setDuration(300)

        }
    }

    override fun onReceiveSendMsgHighServiceInfoMsg(highServiceInfoModel: SendMsghighServiceInfoModel) {
        // Only a message with lastService switches the header; without it nothing changes.
        highServiceInfoModel.lastService?.let {
            serverLayout?.visibility = View.VISIBLE
            teacherInfoLayout?.visibility = View.GONE
            serverNameView?.text = it.serviceName

            // Remaining seconds until serviceEndAt, compared with the current time in seconds. For
            // example, an end of 1,000,100 and a current time of 1,000,000 give 100, so the timer
            // runs 100,000 ms with one tick per second.
            var jumpValue = highServiceInfoModel.serviceEndAt - System.currentTimeMillis() / 1000
            // Each message replaces the running timer, so only the newest one writes tvServiceTime;
            // the screen's destroy cancels it.
            serviceTimer?.cancel()
            serviceTimer = object : CountDownTimer(jumpValue * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val endAtText = SpanTextBuilder()
                    endAtText.append(mActivity?.getString(R.string.chat_end_at))
                    // The shown value is this counter, decremented on each tick, rather than
                    // millisUntilFinished; a start of 100 therefore shows 99 on the first tick.
                    jumpValue--
                    tvServiceTime?.text = TimeUtils.secondToHourMinSecondWithColor(
                        endAtText,
                        jumpValue
                    )
                }

                // Nothing happens at the end; the last countdown text stays on screen.
                override fun onFinish() {
                }
            }.start()

        }
    }

    override fun paySuccess(orderId: String) {
        // Wraps the same dialog instance in a new XPopup builder and dismisses it.
        XPopup.Builder(mActivity).asCustom(serverListDialog).dismiss()
    }

    /**
     * Reports an order-now click if an event listener is set, then shows the dialog;
     * BottomComponent's limit callback also calls this.
     */
    override fun showServerDialog() {
        //点击了我正在购买服务
        MelteRioSdk.melteRioEvent
            ?.onEventClick(
                mActivity,
                ChatPageIds.CHAT_ROOM_ORDER_NOW,
                ChatPageIds.CHAT_ROOM_ORDER_NOW_CN
            )
        XPopup.Builder(mActivity).asCustom(serverListDialog).show()
    }

    private fun getFirstToUser(info: RoomInfoModel): RoomUserModel? {
        // Used only when fromUser is neither teacher nor sales.
        return info.toUsers[0]
    }

    companion object {
        const val TAG = "TeacherInfoComponent"
    }
}
