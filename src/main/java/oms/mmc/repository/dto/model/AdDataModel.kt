/*
 * Top-level response of the ad endpoint: the blocks under the "data" key.
 */
package oms.mmc.repository.dto.model

import java.io.Serializable

data class AdDataModel(
    var data: List<AdBlockModel>
) : Serializable
