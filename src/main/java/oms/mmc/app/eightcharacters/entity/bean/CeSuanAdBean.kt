/*
 * Carries a content type and content pair, plus an optional title.
 */
package oms.mmc.app.eightcharacters.entity.bean

import java.io.Serializable

data class CeSuanAdBean(val contentType: String, val content: String) : Serializable {
    var title: String? = null
}
