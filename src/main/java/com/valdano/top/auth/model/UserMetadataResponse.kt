/*
 * Carries user metadata as a single nested map under the key metadata.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * User metadata values by key, as the provider shares them.
 */
data class UserMetadataResponse(
    val metadata: Map<String, Any?>,
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> = mapOf("metadata" to metadata)

    companion object : BridgeDeserializable<UserMetadataResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun deserialized(map: Map<String, Any?>?): UserMetadataResponse? {
            // Gives null when the map or its metadata entry is missing or not a map. Because of
            // erasure the inner keys and values are kept as given and not checked.
            val metadata = map?.get("metadata") as? Map<String, Any?> ?: return null
            return UserMetadataResponse(metadata)
        }
    }
}
