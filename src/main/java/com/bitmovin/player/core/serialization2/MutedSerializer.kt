// PluginGeneratedSerialDescriptor is a kotlinx.serialization internal.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * PlayerEvent.Muted carries no data, so its descriptor declares zero elements and the encoded form
 * is an empty structure.
 */
object MutedSerializer : KSerializer<PlayerEvent.Muted> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.api.event.PlayerEvent.Muted",
            generatedSerializer = null,
            elementsCount = 0
        )

    override fun serialize(encoder: Encoder, value: PlayerEvent.Muted): Unit {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Nothing is written between begin and end, so in JSON, for example, the output is {}.
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Muted {
        // In sequential mode there is nothing to read, so decoding goes straight to endStructure.
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        if (!decoder.decodeSequentially()) {
            // The event has no fields, so any index other than DECODE_DONE is unknown
            val index = decoder.decodeElementIndex(descriptor)
            // Exactly one index is read, because an empty structure must report DECODE_DONE at
            // once.
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        decoder.endStructure(descriptor)
        // A fresh Muted instance is returned, since the input has no content to carry over.
        return PlayerEvent.Muted()
    }
}
