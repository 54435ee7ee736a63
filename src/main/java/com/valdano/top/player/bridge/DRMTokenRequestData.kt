/*
 * Builds the map sent for a DRM token request: requestId plus companyId and assetId, or null
 * keyData.
 */
package com.valdano.top.player.bridge

import com.bitmovin.player.integration.tub.util.ParsedDRMKeyData

data class DRMTokenRequestData(val id: String, val keyData: ParsedDRMKeyData? = null) {

    fun toMap(): Map<String, Any?> = mapOf(
        "requestId" to id,
        "keyData" to keyData?.let { mapOf("companyId" to it.companyId, "assetId" to it.assetId) }
    )

}
