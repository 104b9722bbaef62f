/*
 * Extends the base block page so that blocks flagged "teacher_rank_list" with layout type 6 are
 * drawn by MelteRioTeacherViewBinder and carry a teacher rank result. registerBinders adds an
 * instance of that binder next to the base binders, and defaultBinderClass picks it by class. On
 * each load, the block list and the rank are fetched together inside doUILaunch. The rank is then
 * written into the ext of every flagged block before all blocks go to handleData.
 */
package oms.mmc.app.eightcharacters.viewmodel

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.drakeet.multitype.ItemViewDelegate
import com.velviria.service.ServiceManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.melterio.sdk.code.model.http.RankResult
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import oms.mmc.app.eightcharacters.adapter.MelteRioTeacherViewBinder
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.repository.dto.model.AdBlockModel

class HomeCesuanTabViewModel : BaseBCPageViewModel() {

    companion object

    protected override fun defaultBinderClass(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        val viewBinderClass = super.defaultBinderClass(item)
        // Both conditions must hold, so a "teacher_rank_list" block with any other layoutType
        // keeps the class chosen by the base method.
        return if (item.layoutType == 6  && item.flag == "teacher_rank_list"){
            MelteRioTeacherViewBinder::class
        } else {
            viewBinderClass
        }

    }

    override fun registerBinders(
        activity: AppCompatActivity,
        list: MutableList<ItemViewDelegate<AdBlockModel, *>>
    ) {
        super.registerBinders(activity, list)
        list.add(MelteRioTeacherViewBinder(activity, config))
    }

    override fun onLoadData(recyclerView: RefreshLayout, loadType: Int) {
        doUILaunch {
            // Both async calls start before either await, so the two fetches run at the same time
            // and the wait lasts only as long as the slower one.
            val blockList = async {
                fetchBCData()
            }
            val rank = async {
                fetchTeacherRank()
            }
            val blocks = blockList.await()
            val response = rank.await()
            // An empty list skips the ext assignment but still goes to handleData below.
            if (blocks.isNotEmpty()) {
                blocks.forEach {
                    if (it.flag == "teacher_rank_list") {
                        // Every block flagged "teacher_rank_list" gets the same rank result as its
                        // ext, which MelteRioTeacherViewBinder is chosen for in getViewBinderClass.
                        it.ext = response
                    }
                }
            }

            handleData(blocks, Int.MAX_VALUE)
        }
    }

    // Suspends until the MelteRio service delivers the teacher rank result
    private suspend fun fetchTeacherRank(): RankResult? = suspendCancellableCoroutine { coroutine ->
        val activity = getActivity()
        val service = ServiceManager.getInstance().melteRioService
        // Without an activity that is a LifecycleOwner, or without melteRioService, this resumes
        // with null so the block list is still shown.
        if (activity is LifecycleOwner && service != null) {
            service.getMelteRioTeacher(
                activity
            ) { result -> coroutine.resume(result) }
        } else {
            coroutine.resume(null)
        }
    }
}
