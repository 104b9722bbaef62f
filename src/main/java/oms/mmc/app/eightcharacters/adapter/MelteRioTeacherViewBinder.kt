/*
 * Binds a grid ad-block item that shows up to three teachers from a popularity ranking.
 * onBindViewHolder first hides all three rank slots. It then reads the item's ext as a RankResult
 * and fills the slots in list order, stopping at the first missing entry. For each entry,
 * setRankInfo shows the slot, picks a background by position, loads a round avatar and sets the
 * name and answer count. It also wires debounced taps that open the teacher's home or a chat
 * through FunctionJumpController, keyed by the teacher's uid.
 */
package oms.mmc.app.eightcharacters.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.melterio.sdk.code.model.http.RankResult
import com.melterio.sdk.code.model.http.TeacherListResult
import mmc.image.ImageLoader
import oms.mmc.app.eightcharacters.R
import oms.mmc.app.eightcharacters.tools.FunctionJumpController
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.GridTwoColumnAdBlockViewBinder
import oms.mmc.fast.base.resource.getString
import oms.mmc.fast.base.resource.setOnClickDebouncing
import oms.mmc.fast.multitype.BaseViewHolder as MultiTypeViewHolder
import oms.mmc.repository.dto.model.AdBlockModel

class MelteRioTeacherViewBinder(mActivity: AppCompatActivity, config: BCPageConfig) :
    GridTwoColumnAdBlockViewBinder(mActivity, config) {
    override fun getLayoutId(): Int {
        return R.layout.item_melterio_teacher_rank_list
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, item: AdBlockModel) {
        super.onBindViewHolder(holder, item)
        // The slots are hidden before any early return, so a recycled holder never keeps a teacher
        // from the item it showed before.
        holder.getView<LinearLayout>(R.id.vRankFirst).isVisible = false
        holder.getView<LinearLayout>(R.id.vRankSecond).isVisible = false
        holder.getView<LinearLayout>(R.id.vRankThird).isVisible = false
        // If ext is not a RankResult, or popularity is null, all three slots stay hidden.
        val rankResult = item.ext as? RankResult ?: return
        val popularity = rankResult.popularity ?: return

        //热度第一的老师
        popularity.getOrNull(0)?.let {
            // setRankInfo returns Unit, so the let is non-null and the "?: return" fires only when
            // the index is absent. For example, a one-element list fills the first slot, then
            // returns with the second and third still hidden.
            setRankInfo(
                0,
                holder.getView(R.id.vRankFirst),
                it
            )
        } ?: return
        //热度第二的老师
        popularity.getOrNull(1)?.let {
            setRankInfo(
                1,
                holder.getView(R.id.vRankSecond),
                it
            )
        } ?: return
        //热度第三的老师
        popularity.getOrNull(2)?.let {
            setRankInfo(
                2,
                holder.getView(R.id.vRankThird),
                it
            )
        }
    }


    /**
     * 设置hot榜头像数据
     * @param layout LinearLayout
     * @param bean TeacherBean
     */
    private fun setRankInfo(position: Int, layout: LinearLayout, bean: TeacherListResult.TeacherBean) {
        val ivRankAvatarBg = layout.findViewById<FrameLayout>(R.id.ivRankAvatarBg)
        val ivRankAvatar = layout.findViewById<ImageView>(R.id.ivRankAvatar)
        val tvRankName = layout.findViewById<TextView>(R.id.tvRankName)
        val tvRankNum = layout.findViewById<TextView>(R.id.tvRankNum)
        val tvRankBtn = layout.findViewById<TextView>(R.id.tvRankBtn)

        layout.isVisible = true
        // Positions 0 and 1 get their own backgrounds; any other value, including 2, falls through
        // to the third-place background.
        val resId = when (position) {
            0 -> R.drawable.fslp_melterio_teacher_rank_list_first_bg  // 热度第一
            1 -> R.drawable.fslp_melterio_teacher_rank_list_second_bg  // 热度第二
            else -> R.drawable.fslp_melterio_teacher_rank_list_third_bg  // 热度第三
        }
        ivRankAvatarBg.setBackgroundResource(resId)

        ImageLoader.getInstance().loadUrlImageToRound(mActivity, bean.avatar, ivRankAvatar, -1)
        // Tapping the avatar opens the teacher home module for this uid.
        ivRankAvatar.setOnClickDebouncing {
            FunctionJumpController.instance.openModule(mActivity, "melterio_teacher_home", bean.uid)
        }

        tvRankName.text = bean.nickname
        // The answer count is turned into a string and placed into the formatted label.
        tvRankNum.text = getString(R.string.fslp_melterio_zhixun_num, bean.answers.toString())
        tvRankBtn.setOnClickDebouncing {
            //打开与老师的聊天
            FunctionJumpController.instance.openModule(mActivity, "melterio_chat", bean.uid)
        }
    }

    /**
     * Returns true on every call.
     */
    override fun shouldShowMore(): Boolean {
        return true
    }
}
