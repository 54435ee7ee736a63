/*
 * Wraps the logo URL answered for a ProviderImageRequest, and converts it to and from a one-key
 * bridge map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class ProviderImageUrlResponse(
    val imageURL: String,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("imageURL" to imageURL)

    companion object : BridgeDeserializable<ProviderImageUrlResponse> {
        override fun deserialized(map: Map<String, Any?>?): ProviderImageUrlResponse? {
            // Gives null for a null map or for a missing or non-string imageURL.
            val imageURL = map?.get("imageURL") as? String ?: return null
            return ProviderImageUrlResponse(imageURL)
        }
    }
}
