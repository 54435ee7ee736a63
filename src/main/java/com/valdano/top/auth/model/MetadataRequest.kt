package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

/**
 * Represents a request for metadata.
 *
 * @property key the main key for the metadata entry
 * @property args the specific arguments for the metadata entry
 */
data class MetadataRequest(
    val key: String,
    val args: Map<String, String>? = emptyMap()
) : BridgeSerializable {
    override fun serialized(): Map<String, Any?> =
        mapOf(
            "key" to key,
            "args" to args
        )

    override fun toString(): String = serialized().toString()

    companion object : BridgeDeserializable<MetadataRequest> {
        override fun deserialized(map: Map<String, Any?>?): MetadataRequest? =
            if (map != null) {
                // A missing or non-string key makes this cast throw instead of returning null.
                val key = map["key"] as String
                val args: Map<String, String> =
                    @Suppress("UNCHECKED_CAST")
                    if (map["args"] is Map<*, *>) map["args"] as Map<String, String> else emptyMap()
                MetadataRequest(
                    key = key,
                    args = args
                )
            } else {
                null
            }
    }
}
