/*
 * Shows a paged list of chat records for the id in the launching intent. initView registers
 * RecordListBinder for RecordResult items, shows the loading state and requests page 1. Further
 * loads come through the list's loadData callback, whose argument goes to getRecordList in place
 * of that 1. Loaded lists are handed to the list view, and any error switches it to its error
 * state.
 */
package com.melterio.sdk.code.ui.chat

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.RecordListBinder
import com.melterio.sdk.code.model.http.RecordResult
import com.melterio.sdk.code.viewModel.MessageViewModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui2.statusbar.StatusBarUtils
import com.melterio.sdk.widget.BaseListView

class ChatRecordActivity : AppCompatActivity() {

    companion object {
        const val KEY_ID = "id"
    }

    private val mMessageViewModel: MessageViewModel by lazy { ViewModelProvider(this).get(MessageViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_record_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.left).click { onBackPressed() }
        findViewById<TextView>(R.id.title).text = getString(R.string.chat_setting_record)
        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(RecordResult::class.java, RecordListBinder(this))
        baseListView.statusView.showLoading()
        // The id is read from the intent again on each load, and nothing is requested if it is
        // absent.
        baseListView.loadData {
            intent.getStringExtra(KEY_ID)?.let { it1 ->
                mMessageViewModel.getRecordList(it1, it)
            }
        }
        mMessageViewModel.recordResult.observe(this) {
            // A result with null data is ignored, leaving the list as it was.
            it.data?.let { it1 ->
                baseListView.setData(it1.list)
            }
        }
        mMessageViewModel.error.observe(this) {
            baseListView.statusView.showError()
        }
        // Without an id no request is made, so the list stays in its loading state.
        intent.getStringExtra(KEY_ID)?.let {
            mMessageViewModel.getRecordList(it, 1)
        }
    }

}
