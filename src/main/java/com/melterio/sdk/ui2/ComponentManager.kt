/*
 * Owns four chat UI components in a map keyed by class. It wires each one to the activity, the
 * root view and the shared map. It then fans activity results and pay success out to all of them.
 * Call register() first; until then the map is empty and onActivityResult reaches only
 * PayResultHandler.
 */
package com.melterio.sdk.ui2

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melterio.sdk.R
import com.melterio.sdk.component.ChatComponent
import com.melterio.sdk.code.impl.BottomComponent
import com.melterio.sdk.code.impl.MsgComponent
import com.melterio.sdk.code.impl.TeacherInfoComponent
import com.melterio.sdk.code.impl.TopComponent
import com.melterio.sdk.ui.toast

class ComponentManager(private val rootView: View, private val activity: Activity) {
    var componentStore = HashMap<Class<*>, ChatComponent>()

    private fun attachComponents() {
        // HashMap iteration order is not insertion order, so a component cannot count on its
        // siblings being attached first. Each component receives the whole map so it can look
        // siblings up by class.
        componentStore.entries.forEach { entity ->
            entity.value.attachContext(activity)
            entity.value.attachView(rootView)
            entity.value.bindComponent(componentStore)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        componentStore.entries.forEach { entity ->
            entity.value.onActivityResult(requestCode, resultCode, intent)
        }
        PayResultHandler.handlePayResult(
            requestCode,
            resultCode,
            intent,
            object : PayResultHandler.PayResultCallback {
                override fun onSuccess(orderData: String?) {
                    R.string.chat_pay_success.toast()
                    // A success with null order data still shows the toast but notifies no
                    // component.
                    if (orderData != null) {
                        componentStore.entries.forEach { entity ->
                            entity.value.paySuccess(orderData)
                        }
                    }
                }

                override fun onFail() {}
            })
    }

    fun register() {
        componentStore[TopComponent::class.java] = TopComponent()
        componentStore[TeacherInfoComponent::class.java] = TeacherInfoComponent()
        componentStore[MsgComponent::class.java] = MsgComponent()
        componentStore[BottomComponent::class.java] = BottomComponent()
        attachComponents()
    }
}
