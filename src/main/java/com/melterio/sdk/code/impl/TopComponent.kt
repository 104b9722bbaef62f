/*
 * Drives the chat screen's title bar. bindView finds the back and settings icons and the title,
 * makes back finish the activity, and pads the bar below a translucent, light-mode status bar.
 * When room info arrives, the title is built from the first toUsers entry, and the settings icon
 * opens ChatSettingActivity with that user, the pin flag and the room id. topFlag is shared by the
 * click handler and onActivityResult, so a pin change returned from settings is passed on the next
 * time settings opens, and a "del" result closes the chat.
 */
package com.melterio.sdk.code.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melterio.sdk.R
import com.melterio.sdk.base.impl.BaseChatComponent
import com.melterio.sdk.code.impl.callback.ChatCallbackMarker
import com.melterio.sdk.code.ui.chat.ChatSettingActivity
import com.melterio.sdk.ui.click
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.ui2.statusbar.StatusBarUtils
import com.melterio.sdk.widget.TopView
import java.io.Serializable

class TopComponent : BaseChatComponent(), ChatCallbackMarker {
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var topView: TopView? = null
    private var titleView: TextView? = null
    private var topFlag = 0
    override fun bindView() {
        leftIcon = vRootView?.findViewById(R.id.left)
        rightIcon = vRootView?.findViewById(R.id.right)
        titleView = vRootView?.findViewById(R.id.title)
        topView = vRootView?.findViewById(R.id.top_view)

        leftIcon?.click {
            mActivity?.finish()
        }
        rightIcon?.visibility = View.VISIBLE
        StatusBarUtils.setStatusBarTranslucent(mActivity)
        StatusBarUtils.setStatusBarLightMode(mActivity)
        StatusBarUtils.setContainerPadding(mActivity, topView)
    }

    /**
     * Only toUsers[0] is used, so an empty list throws. A nickname "Ann" with jobTitle "Tutor"
     * gives the title "Ann | Tutor", and an empty jobTitle gives just "Ann".
     */
    override fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {
        val name = roomInfoModel.toUsers[0]?.nickname

        if (TextUtils.isEmpty(roomInfoModel.toUsers[0].jobTitle)) {
            titleView?.text = name // 聊天房名字
        } else {
            titleView?.text = name + " | " + roomInfoModel.toUsers[0].jobTitle // 聊天房名字
        }

        topFlag = roomInfoModel.isTop

        // Each call replaces the listener with one holding the newest roomInfoModel. topFlag is
        // read at click time, so values written by onActivityResult are used.
        rightIcon?.click {
            val intent = Intent(mActivity, ChatSettingActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("data", roomInfoModel.toUsers[0] as Serializable)
            bundle.putInt("isTop", topFlag)
            bundle.putString("roomId", roomInfoModel.roomId)
            intent.putExtras(bundle)
            // Request code 1001 must match the check in onActivityResult.
            mActivity!!.startActivityForResult(intent, 1001)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && intent != null) {
            // If the extra is absent, the current topFlag is kept.
            topFlag = intent.getIntExtra("isTop", topFlag)

            val del: Boolean = intent.getBooleanExtra("del", false)
            if (del) {
                mActivity?.finish()
            }
        }
    }

    companion object {
        const val TAG = "TopComponent"
    }
}
