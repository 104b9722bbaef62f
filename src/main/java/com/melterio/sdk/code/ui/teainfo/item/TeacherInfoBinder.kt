/*
 * Binds the teacher profile content row: the introduction text, plus a horizontal list of
 * credential images driven by a nested MultiTypeAdapter. The nested adapter and its backing list
 * belong to the binder, not to a holder, so every holder of this binder shares one honor list. On
 * each bind with credentials the shared list is replaced and the nested adapter refreshed, and
 * each entry is then drawn by TeaHonorViewBinder.
 */
package com.melterio.sdk.code.ui.teainfo.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.tabs.TabLayout
import com.melterio.sdk.R
import com.melterio.sdk.code.item.holder.ItemViewHolder
import com.melterio.sdk.code.model.http.TeacherServiceResult
import com.melterio.sdk.code.ui.teainfo.model.TeacherProfileModel

class TeacherInfoBinder(val click: (TeacherServiceResult) -> Unit) : ItemViewBinder<TeacherProfileModel, TeacherInfoBinder.TeacherInfoViewHolder>() {

    override fun onBindViewHolder(holder: TeacherInfoViewHolder, item: TeacherProfileModel) {
        val user = item.user
        val context = holder.itemView.context as Activity
        holder.introduce.text = user.introduce

        // With null or empty credentials nothing in the honor list changes, so it keeps whatever
        // the previous bind put there.
        if (!user.credentials.isNullOrEmpty()) {

            // Layout manager and adapter are attached only on the first bind with credentials; a
            // second holder created later would not get them.
            if (!registered) {
                honorAdapter.register(String::class.java, TeaHonorViewBinder())

                val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                holder.rvHonor.layoutManager = layoutManager
                holder.rvHonor.adapter = honorAdapter
                registered = true
            }
            // The list is cleared before adding so credentials from an earlier bind don't pile up;
            // notifyDataSetChanged follows because the adapter reads honorItems directly.
            honorItems.run {
                clear()
                addAll(user.credentials)
                honorAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Guards the one-time setup so String is never registered with honorAdapter twice.
     */
    private var registered: Boolean = false

    private val honorItems = ArrayList<Any>()
    private val honorAdapter = MultiTypeAdapter(honorItems)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TeacherInfoViewHolder {
        return TeacherInfoViewHolder(inflater.inflate(R.layout.chat_tea_info_content_item, parent, false))
    }

    class TeacherInfoViewHolder(itemView: View) : ItemViewHolder(itemView) {
        val tabLayout: TabLayout = getView(R.id.tab_layout)
        val introduce: TextView = getView(R.id.tv_introduce)
        val rvHonor: RecyclerView = getView(R.id.rv_honor)
        val rvService: RecyclerView = getView(R.id.rv_service)
        val rvComment: RecyclerView = getView(R.id.rv_comment)

        val llIntroduce: LinearLayout = getView(R.id.ll_introduce)
        val llService: LinearLayout = getView(R.id.ll_service)
        val llComment: LinearLayout = getView(R.id.ll_comment)
    }
}
