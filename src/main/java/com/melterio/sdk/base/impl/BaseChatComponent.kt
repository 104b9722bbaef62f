/*
 * Base class for chat page components that gives no-op defaults for the ChatComponent callbacks.
 * It holds the host ChatActivity, the root view, its input panel and a shared map of sibling
 * components keyed by class. The host is expected to call attachContext, then attachView (which
 * runs bindView), and then bindComponent. Only after that should the typed accessors be read,
 * because they look up siblings in the map and cast them to their callback interfaces.
 */
package com.melterio.sdk.base.impl

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melterio.sdk.R
import com.melterio.sdk.code.impl.BottomComponent
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.impl.TeacherInfoComponent
import com.melterio.sdk.code.impl.TopComponent
import com.melterio.sdk.code.impl.callback.ChatCallbackMarker
import com.melterio.sdk.code.impl.callback.ChatMsgHandler
import com.melterio.sdk.code.impl.callback.HighServiceInfoListener
import com.melterio.sdk.code.impl.callback.MsgReceiveCallback
import com.melterio.sdk.code.ui.chat.ChatActivity
import com.melterio.sdk.component.ChatComponent
import com.melterio.sdk.socket.model.RoomInfoModel
import com.melterio.sdk.widget.input.CInputPanel
import java.util.HashMap

/**
 * 对外提供 api
 */
abstract class BaseChatComponent : ChatComponent {


    var vRootView: View? = null

    var vBottomView: CInputPanel? = null

    var mActivity: ChatActivity? = null
    private var roomInfo: RoomInfoModel? = null

    override fun attachContext(context: Activity) {
        // The cast throws ClassCastException if the host is any Activity other than ChatActivity.
        mActivity = context as ChatActivity
    }

    override fun attachView(view: View) {
        vRootView = view
        // vBottomView is null if the layout has no chat_input_panel.
        vBottomView = view.findViewById(R.id.chat_input_panel)
        // bindView runs only after the root and the input panel are stored, so subclass overrides
        // can read both.
        bindView()
    }

    override fun bindView() {}

    private var componentStore: HashMap<Class<*>, ChatComponent> = HashMap()
    /**
     * Keeps the caller's map itself rather than copying it, so components added to it later are
     * seen here too.
     */
    override fun bindComponent(componentStore: HashMap<Class<*>, ChatComponent>) {
        this.componentStore = componentStore
    }

    override fun notifyRoomInfo(roomInfoModel: RoomInfoModel) {}
    override fun setRoomInfo(): RoomInfoModel? {
        return roomInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun paySuccess(orderId: String) {}


    /***
     * 底部输入栏api
     */
    val bottomComponent: MsgReceiveCallback
        get() = componentStore[BottomComponent::class.java] as MsgReceiveCallback

    /***
     * 消息模块对外
     *
     */
    val msgComponent: ChatMsgHandler
        get() = componentStore[MsgComponent::class.java] as ChatMsgHandler

    /**
     * Each accessor reads the map on every call. If the key is missing, casting the null throws. A
     * stored component that lacks the interface throws ClassCastException.
     */
    val teacherInfoComponent: HighServiceInfoListener
        get() = componentStore[TeacherInfoComponent::class.java] as HighServiceInfoListener

    val topComponent: ChatCallbackMarker
        get() = componentStore[TopComponent::class.java] as ChatCallbackMarker

}
