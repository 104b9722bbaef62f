/*
 * Opens a chat room with the user whose id arrives in the launching intent. onCreate reports a
 * page event to the SDK's event hook if one is set, observes the view model's room-creation result
 * and then requests the room. A successful result with data stores the room and sender ids and
 * builds a ComponentManager on the root view; any other result finishes the activity. Activity
 * results are passed on to that manager, and the keyboard height is saved each time the soft
 * keyboard opens.
 */
package com.melterio.sdk.code.ui.chat

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.MelteRioSdk
import com.melterio.sdk.code.viewModel.ChatViewModel
import com.melterio.sdk.constants.ChatPageIds
import com.melterio.sdk.ui.isNull
import com.melterio.sdk.ui2.ComponentManager
import com.melterio.sdk.ui2.SharedPrefsStore
import com.melterio.sdk.util.keyboard.SoftKeyboardHelper

class ChatActivity : AppCompatActivity() {

    companion object {
        const val KEY_UID = "uid"
    }

    private val mChatViewModel: ChatViewModel by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }
    private lateinit var softKeyboardStateHelper: SoftKeyboardHelper

    var mTeacherUid: String? = null
    var mRoomId: String? = null
    var mFromUid: String? = null
    private var mComponentHelper: ComponentManager? = null
    private val rootView: View get() = findViewById(R.id.rootView)

    fun getComponentHelper(): ComponentManager? = mComponentHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_activity_chat)
        MelteRioSdk.melteRioEvent?.onEventClick(this, ChatPageIds.CHAT_ROOM_MAIN, ChatPageIds.CHAT_ROOM_MAIN_CN)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        mChatViewModel.createRoomResult.observe(this) {
            if (it.success() && !it.data.isNull()) {
                mRoomId = it.data!!.roomId
                mFromUid = it.data!!.fromUid
                // The manager exists only after a successful room result, so getComponentHelper
                // returns null until then.
                mComponentHelper = ComponentManager(rootView, this).apply { register() }
            } else {
                finish()
            }
        }
        mTeacherUid = intent.getStringExtra(KEY_UID)
        // isEmpty is true for both null and "". Returning here skips createRoom and the keyboard
        // helper, so softKeyboardStateHelper is never initialized on this path.
        if (TextUtils.isEmpty(mTeacherUid)) {
            finish()
            return
        }
        mChatViewModel.createRoom(mTeacherUid!!)

        softKeyboardStateHelper = SoftKeyboardHelper(rootView)
        softKeyboardStateHelper.addSoftKeyboardStateListener(SoftKeyboardListener())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive before the room exists are dropped, because mComponentHelper is
        // still null.
        mComponentHelper?.onActivityResult(requestCode, resultCode, data)
    }

    // Remembers the keyboard height whenever the soft keyboard opens
    class SoftKeyboardListener : SoftKeyboardHelper.SoftKeyboardStateListener {
        override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
            SharedPrefsStore.saveKeyBoardHeight(keyboardHeightInPx)
        }

        override fun onSoftKeyboardClosed() {
        }
    }
}
