/*
 * Holds the click action fields shared by ad blocks and ad items.
 */
package oms.mmc.repository.dto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class AdClickModel(
    @SerializedName("content_type")
    var contentType: String?,
    var content: String?,
    @SerializedName("track_point")
    var trackPoint: String?
) : Serializable {
    /**
     * Empty strings still count; only a null field disables the click.
     */
    fun isEnableClick(): Boolean {
        return contentType != null && content != null
    }
}
