/*
 * Binds a message component to a root view through BasePage and starts it on construction.
 */
package com.melterio.sdk.code.ui.chat

import android.view.View
import com.melterio.sdk.base.impl.BasePage
import com.melterio.sdk.code.impl.MsgComponent

class ChatPage(rootView: View, msgComponent: MsgComponent) : BasePage(rootView, msgComponent) {
    init {
        start()
    }
}
