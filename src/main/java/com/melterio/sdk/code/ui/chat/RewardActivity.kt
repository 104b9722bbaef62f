/*
 * Shows a reward screen for the user passed in the intent, loads a two-column grid of preset
 * amounts and lets the user pick one or type a custom amount before requesting a reward order. The
 * selectedAmount field is shared state: a grid tap sets it and clears the custom field, and on
 * submit any typed text replaces it. A successful request publishes the trade number on
 * LiveDataBus and hands it to the SDK's pay event. The payment outcome returns through
 * onActivityResult, which closes the screen on success. onCreate must set the layout before
 * initView runs, because initView looks up its views.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.BindOrderTypeEnum
import com.melterio.sdk.code.bus.LiveDataBus
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.item.RewardBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.RewardResult
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.socket.model.BindPayOrderModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.ui.toast
import com.melterio.sdk.ui2.PayResultHandler
import com.melterio.sdk.ui2.statusbar.setContainerPadding
import com.melterio.sdk.ui2.statusbar.setStatusBarLightMode
import com.melterio.sdk.ui2.statusbar.setStatusBarTranslucent
import com.melterio.sdk.widget.BaseListView

/**
 *  打赏界面
 *
 */
class RewardActivity : AppCompatActivity() {
    /**
     * Lazy, so the ViewModelProvider lookup runs on first use after the activity exists; the
     * ViewModel is scoped to this activity.
     */
    private val chatViewModel: ChatViewModel by lazy {
        ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    /**
     * Nullable because it is created in initView after construction, so callers use safe calls.
     */
    var loadingController: WaitLoadingController? = null
    /**
     * Empty means nothing chosen; holds the tapped preset coin value or, after submit, the typed
     * custom amount.
     */
    var selectedAmount: String = ""
    companion object{
        const val KEY_DATA = "data"
    }

    private fun initView() {
        findViewById<ImageView>(R.id.left).click {
            onBackPressed()
        }
        val title = findViewById<TextView>(R.id.title)
        title.text = getString(R.string.chat_reward)

        val customInput = findViewById<EditText>(R.id.custom_input)

        // The user model is a required extra; the cast fails if it is missing or of another type.
        val model = intent.getSerializableExtra(KEY_DATA) as RoomUserModel
        if (model != null) {
            val teacherAvatar = findViewById<ImageView>(R.id.teacher_avatar)
            val teacherName = findViewById<TextView>(R.id.teacher_name)
            teacherAvatar.loadImage(model.avatar)
            teacherName.text = model.nickname


            loadingController = WaitLoadingController(this, this)

            val rewardNow = findViewById<TextView>(R.id.reward_now)
            rewardNow.click {
                model.id?.let { teacherId ->
                    if (TextUtils.isEmpty(selectedAmount) && TextUtils.isEmpty(customInput.text.toString())) {
                        toast(R.string.chat_please_choose_money)
                        return@click
                    }

                    // A custom amount overrides the selected list amount
                    if (!TextUtils.isEmpty(customInput.text.toString())) {
                        // Example: preset 10 tapped, then 25 typed; 25 is sent and also stays in
                        // selectedAmount afterwards.
                        selectedAmount = customInput.text.toString()
                    }

                    loadingController?.showWait()

                    // The callback hides the loading dialog whatever the result; only a success
                    // carrying an outTradeNo goes on to payment.
                    chatViewModel.reward(teacherId, selectedAmount) { rewardResult ->
                        loadingController?.hideWait()
                        if (rewardResult.success()) {
                            // The order is posted with the REWARD type code before payment starts,
                            // so bus listeners can bind it to this order.
                            rewardResult.data?.outTradeNo?.let { outTradeNo ->
                                LiveDataBus.get().with("KET_REWARD_EVENT")
                                    .setValue(BindPayOrderModel(outTradeNo, BindOrderTypeEnum.REWARD.code))

                                MelteRioSdk.melteRioEvent?.gotoPay(this, outTradeNo)
                            }
                        }
                    }
                }
            }
        }

        val moneyList = findViewById<BaseListView>(R.id.money_list)
        moneyList.refreshLayout.setEnableLoadMore(false)
        moneyList.refreshLayout.setEnableRefresh(false)
        moneyList.recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The binder callback gets the tapped position; clearing every select flag first keeps
        // exactly one preset highlighted, and a full notify redraws all cells.
        moneyList.adapter.register(RewardResult::class.java, RewardBinder {
            moneyList.adapter.items.forEach {
                (it as RewardResult).select = false
            }
            (moneyList.adapter.items[it] as RewardResult).select = true
            moneyList.adapter.notifyDataSetChanged()

            selectedAmount = (moneyList.adapter.items[it] as RewardResult).coin

            // Clearing the custom field keeps typed text from overriding the tapped preset on
            // submit.
            customInput.setText("")
        })

        // The loading state stays until an observer delivers a list or an error.
        moneyList.statusView.showLoading()
        chatViewModel.rewardListResult.observe(this, RewardListObserver(moneyList))
        chatViewModel.error.observe(this, RewardErrorObserver(moneyList))
        // Requested after both observers are registered, so the result or error reaches them.
        chatViewModel.getRewardList()
    }

    class RewardListObserver(val listView: BaseListView) : Observer<HttpModel<HttpListModel<RewardResult>>> {
        /**
         * Responses without data are ignored and leave the list as it was.
         */
        override fun onChanged(t: HttpModel<HttpListModel<RewardResult>>) {
            t.data?.let { data ->
                listView.setData(data.list)
            }
        }
    }

    class RewardErrorObserver(private val listView: BaseListView) : Observer<Throwable> {
        /**
         * Any error from the ViewModel switches the list to its error view.
         */
        override fun onChanged(t: Throwable) {
            listView.statusView.showError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PayResultHandler interprets the returned result; success toasts and closes the screen,
        // and failure keeps it open so the user can try again.
        PayResultHandler.handlePayResult(requestCode, resultCode, data, object : PayResultHandler.PayResultCallback {
            override fun onSuccess(coin: String?) {
                toast(R.string.chat_reward_success)
                finish()
            }

            override fun onFail() {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, because the status bar padding and initView both find views in
        // it.
        setContentView(R.layout.chat_reward_activity)
        setStatusBarTranslucent(this)
        setStatusBarLightMode(this)
        setContainerPadding(this, findViewById(R.id.rl_top))

        initView()
    }
}
