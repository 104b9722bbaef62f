/*
 * Teacher search screen: the EditText in the title bar holds the query, BaseListView shows and
 * pages the results, and TeacherViewModel fetches them. Both paging and the search button call
 * searchTeacherList with the current text, and the view model's search LiveData sends every
 * response back into the list.
 */
package com.melterio.sdk.code.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.SearchTeacherListBinder
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.ui.click
import com.melterio.sdk.ui.toast
import com.melterio.sdk.ui2.statusbar.StatusBarUtils
import com.melterio.sdk.widget.BaseListView

/**
 * 搜索老师
 */
class SearchTeacherActivity : AppCompatActivity() {
    /**
     * Created on first access, after the activity exists; ViewModelProvider keeps the same
     * instance across configuration changes.
     */
    private val teacherViewModel by lazy {
        ViewModelProvider(this).get(TeacherViewModel::class.java)
    }

    private fun initView() {
        click(findViewById<ImageView>(R.id.left)) {
            onBackPressed()
        }
        val editText = findViewById<EditText>(R.id.title)
        val search = findViewById<TextView>(R.id.right)
        val baseListView = findViewById<BaseListView>(R.id.baseListView)
        baseListView.adapter.register(
            TeacherListResult.TeacherBean::class.java,
            SearchTeacherListBinder(this)
        )
        // Each page request reads the box at load time, so text edited without pressing search is
        // used by later pages.
        baseListView.loadData { page ->
            teacherViewModel.searchTeacherList(editText.text.toString(), page)
        }
        teacherViewModel.getSearchList().observe(this, Observer {
            if (it.success()) {
                // Failed responses change nothing; a successful response with null data throws
                // here.
                baseListView.setData(it.data!!.list)
            }
        })
        click(search) {
            // An empty query shows a tip and sends no request.
            if (TextUtils.isEmpty(editText.text.toString())) {
                toast(R.string.chat_search_tip)
            } else {
                // Items are cleared and the adapter refreshed before page 1 is requested, so a new
                // search starts from an empty list.
                baseListView.items.clear()
                baseListView.adapter.notifyDataSetChanged()
                teacherViewModel.searchTeacherList(editText.text.toString(), 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_search_teacher_activity)
        StatusBarUtils.setStatusBarTranslucent(this)
        StatusBarUtils.setStatusBarLightMode(this)
        StatusBarUtils.setContainerPadding(this, findViewById(R.id.rl_top))
        initView()
    }
}
