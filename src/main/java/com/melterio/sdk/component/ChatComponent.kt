package com.melterio.sdk.component

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melterio.sdk.socket.model.RoomInfoModel
import java.util.HashMap

/**
 * One part of the chat screen; each method is a hook the host screen calls on every registered
 * component.
 */
interface ChatComponent {

    /***
     * 拿到同一 Activity 上下文
     *
     * @param context
     */
    fun attachContext(context: Activity)

    /**
     * 加载当前 View 至 指定的容器
     *
     * @param view
     */
    fun attachView(view: View)

    /***
     * 内置控件初始化
     *
     */
    fun bindView()

    /***
     * 绑定内置 Component
     *
     */
    fun bindComponent(componentStore: HashMap<Class<*>, ChatComponent>)

    /***
     * @房间信息
     *
     * @param roomInfoModel
     */
    fun notifyRoomInfo(roomInfoModel: RoomInfoModel)


    /***
     * @获取房间信息
     *
     * @return RoomInfoModel
     */
    fun setRoomInfo(): RoomInfoModel?

    /***
     * Activity 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /***
     *
     * 支付成功回调
     *
     * @param orderId
     */
    fun paySuccess(orderId: String)

}
