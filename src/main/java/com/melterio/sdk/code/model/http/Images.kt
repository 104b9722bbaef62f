/*
 * Serializable description of one image with its full URL, thumbnail URL, tag and thumbnail size,
 * filled by Gson from JSON.
 */
package com.melterio.sdk.code.model.http

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Images : Serializable {

    @Expose
    @SerializedName(value = "image_id", alternate = ["id"])
    var imageId: String? = null
    @Expose
    @SerializedName("res_id")
    var resId: String? = null
    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("image_tag")
    var imageTag: String? = null
    @Expose
    @SerializedName("thumb_url")
    var thumbUrl: String? = null
    /**
     * Thumbnail dimensions stay 0 when the JSON omits them.
     */
    @SerializedName("thumb_width")
    var thumbWidth: Int = 0
    @SerializedName("thumb_height")
    var thumbHeight: Int = 0

    /**
     * The tag and thumbnail sizes are not printed.
     */
    override fun toString(): String {
        return "Images{" +
                "imageId='" + imageId + '\''.toString() +
                ", resId='" + resId + '\''.toString() +
                ", imageUrl='" + imageUrl + '\''.toString() +
                ", thumbUrl='" + thumbUrl + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private const val serialVersionUID = -1813369148391127882L
    }
}
