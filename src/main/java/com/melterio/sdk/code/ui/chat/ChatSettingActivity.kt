/*
 * Shows the settings page for a chat with one room user and reports the user's changes back to the
 * screen that opened it. The caller passes a RoomUserModel under KEY_DATA, the room id under
 * KEY_ROOM_ID and the pinned flag under KEY_IS_TOP. Toggling the pin switch or confirming deletion
 * calls MessageViewModel, and only its success callback sets an Activity result. That result
 * carries either "isTop" or KEY_DEL.
 */
package com.melterio.sdk.code.ui.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.melterio.sdk.R
import com.melterio.sdk.code.model.msg.RoomUserModel
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.loadImage
import com.melterio.sdk.ui2.statusbar.StatusBarUtils

class ChatSettingActivity : AppCompatActivity() {
    companion object {
        const val KEY_DATA = "data"
        const val KEY_ROOM_ID = "roomId"
        /**
         * Int flag where 1 means pinned; any other value, including the default 0, leaves the
         * switch off.
         */
        const val KEY_IS_TOP = "isTop"

        /**
         * Boolean result extra, set to true only after the record deletion callback runs.
         */
        const val KEY_DEL = "del"
        const val REQUEST_CODE = 1001
    }

    /**
     * Created on first access and scoped to this activity, so both the switch and the delete
     * dialog share one instance.
     */
    private val messageViewModel by lazy { ViewModelProvider(this).get(MessageViewModel::class.java) }

    override fun onBackPressed() {
        // Closes without setting a result here, so the caller gets whatever result the switch
        // callback last set.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_setting_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))

        initView()
    }

    private fun initView() {
        // The cast requires the KEY_DATA extra to be a RoomUserModel.
        val data = intent.getSerializableExtra(KEY_DATA) as RoomUserModel

        findViewById<ImageView>(R.id.left).click {
            onBackPressed()
        }

        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting)

        findViewById<RelativeLayout>(R.id.rl_look).click {
            Intent(this, ChatRecordActivity::class.java).run {
                // ChatRecordActivity receives the user's id, not the room id.
                putExtra("id", data.id)
                startActivity(this)
            }
        }
        data?.let {
            findViewById<ImageView>(R.id.user_avatar).loadImage(it.avatar)
            findViewById<TextView>(R.id.tv_name).text = it.nickname
            if (TextUtils.isEmpty(it.jobTitle)) {
                findViewById<TextView>(R.id.tv_name).text = it.nickname
            } else {
                // For example, nickname "Ann" with job title "Lead" shows "Ann | Lead".
                findViewById<TextView>(R.id.tv_name).text = "${it.nickname} | ${it.jobTitle}"
            }

        }

        val intType = intent.getIntExtra(KEY_IS_TOP, 0)

        val switch = findViewById<SwitchCompat>(R.id.silence_switch)
        switch.isChecked = (intType == 1)

        // Report the new pinned state back to the caller once the server accepts it
        switch.setOnCheckedChangeListener { _, isChecked ->
            intent.getStringExtra(KEY_ROOM_ID)?.let {
                messageViewModel.setTop(it, if (isChecked) 1 else 0) {
                    Intent().let { intent ->
                        intent.putExtra("isTop", if (isChecked) 1 else 0)
                        // The activity stays open, so toggling again replaces the result before
                        // the user leaves.
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
            }

        }

        findViewById<TextView>(R.id.tv_del).click {
            XPopup.Builder(this)
                .asConfirm(getString(R.string.chat_tip), getString(R.string.chat_del_record_ask), object : OnConfirmListener {
                    override fun onConfirm() {
                        intent.getStringExtra(KEY_ROOM_ID)?.let {
                            messageViewModel.delRecord(it) {
                                Intent().let { intent ->
                                    intent.putExtra(KEY_DEL, true)
                                    setResult(Activity.RESULT_OK, intent)
                                    // Finishing here returns KEY_DEL at once, replacing any pin
                                    // result set earlier.
                                    finish()
                                }
                            }
                        }
                    }
                }).show()
        }
    }
}
