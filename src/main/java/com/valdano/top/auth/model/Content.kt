/*
 * Carries a channel name with optional metadata and turns it into, and back from, a string-keyed
 * map under the keys "channel" and "metadata"; toString prints that map.
 */
package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeDeserializable
import com.valdano.top.auth.bridge.BridgeSerializable

data class Content @JvmOverloads constructor(
    val channel : String,
    val metadata: ContentMetadata? = null,
) : BridgeSerializable {
    companion object : BridgeDeserializable<Content> {
        /**
         * Returns null when the dictionary is null or its "channel" entry is absent or not a
         * String, so no Content is built without a channel.
         */
        override fun deserialized(dictionary: Map<String, Any?>?): Content? {
            return dictionary?.let {
                val channel = dictionary["channel"] as? String
                    ?: return null
                // Metadata is read as a map; a missing, null or non-map value yields
                // null metadata.
                return Content(
                    channel,
                    (dictionary["metadata"] as? Map<String, String>)?.let {
                        ContentMetadata.deserialized(it)
                    },
                )
            }
        }
    }

    /**
     * A null metadata still writes the "metadata" key, with a null value.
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
