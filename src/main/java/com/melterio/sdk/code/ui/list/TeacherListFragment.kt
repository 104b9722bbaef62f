package com.melterio.sdk.code.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherListBinder
import com.melterio.sdk.code.model.http.HttpListModel
import com.melterio.sdk.code.model.http.HttpModel
import com.melterio.sdk.code.model.http.TeacherListResult
import com.melterio.sdk.code.viewModel.TeacherViewModel
import com.melterio.sdk.widget.BaseListView

/**
 * The teachers of one category (argument [KEY_CATE_ID]; empty = all), page by page, with
 * pull-to-refresh and load-more. A row opens the teacher's home page, its consult icon the chat.
 */
class TeacherListFragment : Fragment() {

    companion object {
        const val KEY_CATE_ID = "high_cate_id"
    }

    private val teacherViewModel by lazy {
        ViewModelProvider(this).get(TeacherViewModel::class.java)
    }

    private lateinit var baseListView: BaseListView

    private val cateId: String get() = arguments?.getString(KEY_CATE_ID) ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Same frame as the message list: one BaseListView.
        return inflater.inflate(R.layout.chat_message_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseListView = view.requireViewById(R.id.baseListView)
        baseListView.apply {
            adapter.register(TeacherListResult::class.java, TeacherListBinder(requireActivity()))
            statusView.showLoading()
            loadData { page ->
                teacherViewModel.getTeacherList(cateId, page)
            }
        }

        teacherViewModel.getTeacherList().observe(viewLifecycleOwner) { t: HttpModel<HttpListModel<TeacherListResult>> ->
            if (t.success() && t.data != null) {
                baseListView.setData(t.data!!.list)
            } else {
                baseListView.statusView.showError()
            }
        }
        teacherViewModel.error.observe(viewLifecycleOwner) {
            baseListView.statusView.showError()
        }

        teacherViewModel.getTeacherList(cateId, 1)
    }
}
