/*
 * Response envelope pairing a nullable timing payload with a message and code.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class BCModel(var data: BCTimingModel?, var msg: String, var code: Int) : Serializable
