package com.melterio.sdk.code.ui.teainfo

import android.app.Activity
import com.drakeet.multitype.MultiTypeAdapter
import com.melterio.sdk.R
import com.melterio.sdk.code.item.TeacherServerBinder
import com.melterio.sdk.code.model.http.EvaluateResult
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.ui.teainfo.item.SeeMoreViewBinder
import com.melterio.sdk.code.ui.teainfo.item.TitleBinder
import com.melterio.sdk.code.ui.teainfo.model.PlaceholderModel
import com.melterio.sdk.code.ui.teainfo.model.TeacherProfileModel
import com.melterio.sdk.code.ui.teainfo.model.TextModel
import com.melterio.sdk.code.ui.teainfo.model.TitleModel

/**
 * Lays out the middle of the teacher page below the profile item: a "services" title with the
 * teacher's services, then a "comments" title with the first [FIRST_COMMENTS] comments (a "see
 * more" row shows the rest) or a no-comment placeholder. Tapping a service selects it (and
 * unselects the others); tapping the selected one again clears the selection. Every change of the
 * selection is reported through [onServiceSelected] (null = nothing selected).
 */
class CenterContentUiHelper(
    private val activity: Activity,
    private val model: TeacherProfileModel,
    private val adapter: MultiTypeAdapter,
    private val items: ArrayList<Any>,
    private val onServiceSelected: (TeacherServiceResult?) -> Unit
) {

    companion object {
        const val FIRST_COMMENTS = 3
    }

    init {
        adapter.register(TitleModel::class.java, TitleBinder())
        adapter.register(TeacherServiceResult::class.java, TeacherServerBinder { selectService(it) })
        adapter.register(TextModel::class.java, SeeMoreViewBinder { showAllComments() })
        addItems()
    }

    private var seeMore: TextModel? = null

    private fun addItems() {
        items.add(TitleModel(activity.getString(R.string.chat_server)))
        model.services.forEach { it.isSelect = false }
        items.addAll(model.services)

        items.add(TitleModel(activity.getString(R.string.chat_comment)))
        val evaluates: List<EvaluateResult> = model.evaluates
        if (evaluates.isEmpty()) {
            items.add(PlaceholderModel())
        } else {
            items.addAll(evaluates.take(FIRST_COMMENTS))
            if (evaluates.size > FIRST_COMMENTS) {
                seeMore = TextModel(activity.getString(R.string.chat_detail_info)).also { items.add(it) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun showAllComments() {
        val more = seeMore ?: return
        val index = items.indexOf(more)
        if (index < 0) return
        items.removeAt(index)
        items.addAll(index, model.evaluates.drop(FIRST_COMMENTS))
        seeMore = null
        adapter.notifyDataSetChanged()
    }

    private fun selectService(service: TeacherServiceResult) {
        val select = !service.isSelect
        model.services.forEach { it.isSelect = false }
        service.isSelect = select
        adapter.notifyDataSetChanged()
        onServiceSelected(if (select) service else null)
    }
}
