/*
 * One ad item inside a block, parsed by Gson from the block's cesuanList array; its click handling
 * comes from AdClickModel.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdContentModel(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,  // 版本号
    @SerializedName("section_id")
    var sectionId: Int, // 分组id
    var img: String?, // 图片
    var width: Int,
    var height: Int,
    var title: String, // 标题
    var sort: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    // 扩展字段
    var extend: String,
    // 是否显示标题
    @SerializedName("show_title")
    var showTitle: Int,
    contentType: String?,
    content: String?,
    trackPoint: String?
) : AdClickModel(contentType, content, trackPoint), Serializable {

    /**
     * Only the value 1 shows the title; 0 or any other number hides it.
     */
    fun showTitle(): Boolean {
        return showTitle == 1
    }
}
