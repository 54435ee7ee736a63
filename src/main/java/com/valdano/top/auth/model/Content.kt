package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class Content @JvmOverloads constructor(
    val channel : String,
    val metadata: ContentMetadata? = null,
) : BridgeSerializable {
    companion object : BridgeDeserializable<Content> {
        override fun deserialized(dictionary: Map<String, Any?>?): Content? {
            return dictionary?.let {
                // A missing or non-String channel rejects the whole dictionary with null.
                val channel = dictionary["channel"] as? String
                    ?: return null
                // Metadata must be present as a map; a missing or non-map value makes the cast
                // throw instead of returning null.
                return Content(
                    channel,
                    ContentMetadata.deserialized(
                        dictionary["metadata"] as Map<String, String>
                    ),
                )
            }
        }
    }

    /**
     * The metadata key is always written, as null when absent.
     */
    override fun serialized(): Map<String, Any?> {
        return mapOf(
            "channel"  to channel,
            "metadata" to metadata?.serialized(),
        )
    }

    override fun toString(): String {
        return serialized().toString()
    }
}
