/*
 * Drives a chat screen: start() must run first to find the views, wire a reversed RecyclerView to
 * one shared item list, register item binders and begin observing view models. handleMsg inserts
 * chat messages and their date rows into that list and redraws it. A pull-to-refresh asks the
 * attached socket launcher for older history from prevId, and the reply callback installed by
 * attachSocketLauncher advances prevId or turns refreshing off. Item clicks go through one
 * callback that opens pages, creates orders or toggles voice playback, and onDestroy releases the
 * keyboard binder.
 */
package com.melterio.sdk.base.impl

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.MsgTypeRegister
import com.melterio.sdk.code.dialog.WaitLoadingController
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.item.BaseViewBinder
import com.melterio.sdk.code.model.http.CreateOrderResult
import com.melterio.sdk.code.model.http.Images
import com.melterio.sdk.code.model.msg.DataTime
import com.melterio.sdk.code.model.msg.IMBaseModel
import com.melterio.sdk.code.model.msg.ImageMsgModel
import com.melterio.sdk.code.model.msg.PayServerOrderMsg
import com.melterio.sdk.code.model.msg.RewardMsgModel
import com.melterio.sdk.code.model.msg.SenderMsgModel
import com.melterio.sdk.code.model.msg.TextMsgMsgModel
import com.melterio.sdk.code.model.msg.TipMsgModel
import com.melterio.sdk.code.model.msg.VoiceMsgModel
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.code.viewModel.CommonViewModel
import com.melterio.sdk.room.SocketLauncher
import com.melterio.sdk.socket.model.RecommendServerMsg
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.ui.dp2px
import com.melterio.sdk.ui.isNull
import com.melterio.sdk.ui.toast
import com.melterio.sdk.util.keyboard.KeyboardPanelBinder
import com.melterio.sdk.widget.TopView
import com.melterio.sdk.widget.decoration.SpacingItemDecoration

/**
 * @desc: 基础页面代理，所有的内容的发送，或是更新都靠这个内容代理，直接提供到 ui 的内容方法，甚至 http 请求
 */
abstract class BasePage(private val vRootView: View, private val msgComponent: MsgComponent) :
        DefaultLifecycleObserver {
    /**
     * Null until attachSocketLauncher; every use goes through ?., so refreshes and sends before
     * then do nothing.
     */
    private var mSocketLauncher: SocketLauncher? = null

    /**
     * 消息接收及发送的代理
     */
    private var component: MsgComponent? = null

    private val adapter = MultiTypeAdapter()
    private var recyclerView: RecyclerView? = null
    /**
     * Index 0 is the newest row, drawn at the bottom because the layout is reversed; history rows
     * are appended at the end.
     */
    private val items = ArrayList<Any>()
    /**
     * Cursor sent with each history request; it starts at 0, takes the prevId of each non-empty
     * reply and goes back to 0 on an empty one.
     */
    private var prevId = 0
    /**
     * Scoped to the activity, so other users of the same activity get the same instance; created
     * on first access.
     */
    private val mCommonViewModel: CommonViewModel by lazy {
        ViewModelProvider(activity).get(CommonViewModel::class.java)
    }
    private val mChatViewModel: ChatViewModel by lazy {
        ViewModelProvider(activity).get(ChatViewModel::class.java)
    }
    private var vRefreshView: SmartRefreshLayout? = null
    /**
     * Set in setupRecyclerView, so start() must run before the activity is destroyed or onDestroy
     * fails on access.
     */
    private lateinit var mKeyBoardLauncher: KeyboardPanelBinder

    /**
     * The root view's context must be a FragmentActivity, or this cast throws while the page is
     * being built.
     */
    private val activity = vRootView.context as FragmentActivity
    /**
     * True while a history request is pending; it keeps handleMsg from jumping to the newest row
     * as older rows arrive.
     */
    private var isRefresh = false

    private var waitLoadingController: WaitLoadingController? = null


    private fun initViews() {
        recyclerView = vRootView.findViewById(R.id.recycler_view)
        val topView: TopView? = vRootView.findViewById(R.id.top_view)
        vRefreshView = vRootView.findViewById(R.id.refresh_view)
        vRefreshView?.setOnRefreshListener {
            mSocketLauncher?.run {
                isRefresh = true
                msgSender.sendObtainMsgListMsg(prevId)
            }
        }
        vRefreshView?.setRefreshHeader(ClassicsHeader(activity))
        waitLoadingController = WaitLoadingController(activity, activity)
        // Registering here is what makes onDestroy run for this page.
        activity.lifecycle.addObserver(this)
    }

    private fun cacheImageUrl(item: IMBaseModel) {
        if (item is ImageMsgModel) {
            // Image messages must carry img, or !! throws; thumb URLs are kept in arrival order.
            imageUrls.add(item.img!!.thumbUrl)
        }
    }

    private fun stopRefresh() {
        vRefreshView?.finishRefresh()
    }

    private fun setupRecyclerView() {
        mKeyBoardLauncher = KeyboardPanelBinder(vRootView, activity)
        adapter.items = items
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false).apply {
                // With reverseLayout, position 0 sits at the bottom, so inserting at 0 and
                // scrolling to 0 shows the latest message.
                reverseLayout = true
                stackFromEnd = true
            }
            itemAnimator = null
            addItemDecoration(SpacingItemDecoration(dp2px(15)))
            adapter = this@BasePage.adapter
        }
    }

    private fun isChatMessage(item: IMBaseModel): Boolean {
        // Only these seven model types are listed; handleMsg ignores any other IMBaseModel.
        return item is ImageMsgModel
                || item is TextMsgMsgModel
                || item is VoiceMsgModel
                || item is PayServerOrderMsg
                || item is TipMsgModel
                || item is RecommendServerMsg
                || item is RewardMsgModel
    }

    open fun startObserve() {
        // Any error closes the loading dialog, whatever request opened it.
        mCommonViewModel.error.observe(activity, {
            hideLoading()
        })
        mCommonViewModel.loadingLiveData.observe(activity, {
            if (it) showLoading() else hideLoading()
        })

        mCommonViewModel.imageLiveData.observe(activity, {
            // Sends only on a successful upload with data; imageUrl, thumbUrl and imageId must be
            // non-null or !! throws.
            val data = it.data as Images?
            if (null != data && it.success()) {
                mSocketLauncher?.msgSender?.sendImageMsg(
                        data.imageUrl!!,
                        data.thumbUrl!!,
                        data.imageId!!,
                        data.thumbWidth,
                        data.thumbHeight
                )
            }
        })

        mChatViewModel.createOrderResult.observe(activity, { model ->
            hideLoading()
            if (model.success()) {
                // Hands outTradeNo to the SDK event hook, if one is set, to start payment.
                MelteRioSdk.melteRioEvent?.gotoPay(activity, (model.data as CreateOrderResult?)?.outTradeNo)
            }
        })
    }

    /**
     * Lets hideLoading call hideWait once per showLoading even when several observers hide.
     */
    private var loading = false

    open fun showLoading() {
        loading = true
        waitLoadingController?.showWait()
    }

    open fun hideLoading() {
        if (!loading) return
        waitLoadingController?.hideWait()
        loading = false
    }

    private fun observeMsgList() {
        // Each reply ends the refresh. A null or empty list resets prevId and switches to pure
        // scroll mode with refresh off, so no further history is requested.
        mSocketLauncher?.msgParser?.msgListCallBack {
            stopRefresh()
            isRefresh = false
            if (!isNull(it) && !it?.list.isNullOrEmpty()) {
                if (it != null) prevId = it.prevId
            } else {
                prevId = 0
                vRefreshView?.apply {
                    toast("没有更多消息记录了哦")
                    setEnableRefresh(false)
                    setEnableLoadMore(false)

                    setEnablePureScrollMode(true)
                    setEnableOverScrollBounce(true)

                    setEnableOverScrollDrag(true)
                }
            }
        }
    }

    /**
     * Filled by cacheImageUrl; this same list instance is passed to MsgTypeRegister.
     */
    private val imageUrls = ArrayList<String>()
    private fun setItemListener() {
        MsgTypeRegister(adapter, mActionCallBack, imageUrls).register()
    }

    open fun msgComponent() = component

    open fun attachComponent(msgComponent: MsgComponent) {
        this.component = msgComponent
    }

    open fun attachSocketLauncher(socketLauncher: SocketLauncher) {
        this.mSocketLauncher = socketLauncher
        // Installs the history reply callback on this launcher's parser.
        observeMsgList()

    }

    /**
     * Null unless the host activity is a ChatActivity.
     */
    open fun getComponentHelper() = (activity as? ChatActivity)?.getComponentHelper()

    /**
     * History entries are appended message then date; live ones insert date then message at 0.
     * Example: items [A] plus live B with date D gives [B, D, A], so D is drawn just above B,
     * matching the history order.
     */
    open fun handleMsg(msg: IMBaseModel) {
        if (isChatMessage(msg)) {
            if (msg is VoiceMsgModel) {
                // Receiving a voice message closes the loading dialog.
                hideLoading()
            }
            if (msg is SenderMsgModel && msg.isMsgListType) {
                items.add(msg)
                if (!msg.dateTime.isNullOrEmpty())
                    items.add(DataTime(msg.dateTime!!))
            } else {
                if (msg is SenderMsgModel) {
                    if (!msg.dateTime.isNullOrEmpty())
                        items.add(0, DataTime(msg.dateTime!!))
                }
                items.add(0, msg)
            }
            cacheImageUrl(msg)
            adapter.notifyDataSetChanged()
            // During a history load the position stays put; otherwise the list jumps to the newest
            // row.
            if (!isRefresh) recyclerView?.scrollToPosition(0)
        }
    }

    open fun scrollListToBottom() {
        recyclerView?.scrollToPosition(0)
    }

    open fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {
        // Sends room info to every stored component; outside a ChatActivity nothing happens.
        getComponentHelper()?.componentStore?.let {
            for ((_, component) in it) {
                component.notifyRoomInfo(roomInfoModel)
            }
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mKeyBoardLauncher.release()
    }

    /**
     * socket 用来发送消息
     */
    open fun sendMsg(msg: String) {
        // Dropped without error until a launcher is attached.
        mSocketLauncher?.wsManager?.sendMessage(msg)
    }

    open fun viewModel() = mCommonViewModel

    /**
     * Order matters: views and the loading controller must exist before observers can call
     * showLoading, and the adapter before binders register.
     */
    open fun start() {
        initViews()
        setupRecyclerView()

        setItemListener()
        startObserve()
    }

    private val mActionCallBack = object : BaseViewBinder.ItemClickCallback {

        // Set when the user stops the clip, so the completion callback skips redrawing a flag
        // already cleared.
        private var stop = false

        override fun jumpWeb(url: String?) {
            url?.run {
                MelteRioSdk.goWeb(activity, this)
            }
        }

        override fun clickBuyService(recommendServerMsg: RecommendServerMsg) {
            showLoading()
            mChatViewModel.createOrder(recommendServerMsg.id!!, recommendServerMsg.teacherId!!)
        }

        override fun clickVoice(voiceMsgModel: VoiceMsgModel) {
            // Tapping the playing clip stops it; tapping another clears the old clip's flag first,
            // then marks and plays the new one.
            if (playingVoice == voiceMsgModel) {
                msgComponent.bottomComponent?.stopPlayVoice()
                playingVoice?.isPlayIng = false
                adapter.notifyDataSetChanged()
                playingVoice = null
                stop = true
            } else {
                playingVoice?.run {
                    isPlayIng = false
                    adapter.notifyDataSetChanged()
                }
                voiceMsgModel.isPlayIng = true
                adapter.notifyDataSetChanged()
                stop = false

                playingVoice = voiceMsgModel
                // media and mediaSrc must be non-null. On completion the flag is cleared unless
                // the user stopped the clip; playingVoice becomes null either way.
                msgComponent.bottomComponent?.playVoice(voiceMsgModel.media!!.mediaSrc!!) { _ ->
                    if (!stop) {
                        playingVoice?.isPlayIng = false
                        adapter.notifyDataSetChanged()
                    }
                    playingVoice = null
                }
            }
        }

        override fun clickAvatar(uid: String) {
            MelteRioSdk.goTeacherHome(activity, uid)
        }
    }
    /**
     * The clip marked as playing, or null; clickVoice compares it with the tapped model by
     * equality.
     */
    private var playingVoice: VoiceMsgModel? = null

}
