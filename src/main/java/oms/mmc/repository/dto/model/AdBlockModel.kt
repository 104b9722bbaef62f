/*
 * Describes one ad block of a page as parsed by Gson, with its layout, sizes and a list of ad
 * items, while the click fields come from AdClickModel. The comma-separated margin string is split
 * on each read and exposed as seven indexed integer getters.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdBlockModel(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,
    @SerializedName("page_id")
    var pageId: Int,
    var title: String,
    var flag: String,
    var sort: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var padding: Int,
    var border: Int,
    @SerializedName("item_padding")
    var itemPadding: Int,
    var margin: String?,
    @SerializedName("layout_type")
    var layoutType: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    // 是否显示标题
    @SerializedName("show_title")
    var showTitle: Int,
    @SerializedName("cesuanList")
    var adList: List<AdContentModel>?,
    contentType: String?,
    content: String?,
    trackPoint: String?
) : AdClickModel(contentType, content, trackPoint), Serializable {

    companion object{
        private const val MAX_LAYOUT_TYPE = 6
    }

    var ext: Any? = null

    fun showTitle(): Boolean {
        return showTitle == 1
    }

    /**
     * Any layoutType of 6 or less counts as supported, including zero and negative values; 7
     * returns false.
     */
    fun isEnableType(): Boolean {
        return layoutType <= MAX_LAYOUT_TYPE
    }

    /**
     * Index order is top, bottom, left, right, title, block vertical, block horizontal:
     * "8,8,12,12" gives top 8, bottom 8, left 12, right 12 and 0 for the last three. Each present
     * entry must be a plain integer, or toInt throws NumberFormatException.
     */
    private val margins: List<String>
        get() {
            return margin?.split(",") ?: listOf()
        }

    val top: Int
        get() {
            return margins.getOrNull(0)?.toInt() ?: 0
        }

    val bottom: Int
        get() {
            return margins.getOrNull(1)?.toInt() ?: 0
        }

    val left: Int
        get() {
            return margins.getOrNull(2)?.toInt() ?: 0
        }

    val right: Int
        get() {
            return margins.getOrNull(3)?.toInt() ?: 0
        }

    val titleMargin: Int
        get() {
            return margins.getOrNull(4)?.toInt() ?: 0
        }

    val blockVerticalMargin: Int
        get() {
            return margins.getOrNull(5)?.toInt() ?: 0
        }

    val blockHorizontalMargin: Int
        get() {
            return margins.getOrNull(6)?.toInt() ?: 0
        }
}
