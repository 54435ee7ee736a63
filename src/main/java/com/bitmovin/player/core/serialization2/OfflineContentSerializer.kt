/*
 * Serializes OfflineContent by copying its sourceConfig, rootFolder and contentID into a
 * V2OfflineContentSurrogate and letting the surrogate's generated serializer encode it. Decoding
 * takes the reverse path and rebuilds the object through OfflineContent.create, so the wire shape
 * is the surrogate's.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * OfflineContentSerializer serializes OfflineContent objects through a surrogate.
 *
 */
object OfflineContentSerializer : KSerializer<OfflineContent> {

    /**
     * Reusing the surrogate's descriptor keeps the declared schema identical to what serialize and
     * deserialize actually write and read.
     */
    override val descriptor: SerialDescriptor = V2OfflineContentSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): OfflineContent {
        val decoded = decoder.decodeSerializableValue(V2OfflineContentSurrogate.serializer())
        return OfflineContent.create(decoded.rootFolder, decoded.contentID, decoded.sourceConfig)
    }

    override fun serialize(encoder: Encoder, value: OfflineContent) {
        // The surrogate takes sourceConfig first, unlike create, which takes rootFolder first.
        val encoded = V2OfflineContentSurrogate(value.sourceConfig, value.rootFolder, value.contentID)
        encoder.encodeSerializableValue(V2OfflineContentSurrogate.serializer(), encoded)
    }
}
