/*
 * Encodes and decodes the CastPaused player event as an empty structure with no elements, so
 * nothing about an instance is written and every decode yields a new CastPaused.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object CastPausedSerializer : KSerializer<PlayerEvent.CastPaused> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.CastPaused",
        generatedSerializer = null,
        elementsCount = 0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPaused {
        val input = decoder.beginStructure(descriptor)
        // A non-sequential decoder must report DECODE_DONE on its first index; because the
        // descriptor declares no elements, any other index is rejected as an unknown field.
        if (!input.decodeSequentially()) {
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        return PlayerEvent.CastPaused()
    }

    /**
     * value is never read: beginStructure followed directly by endStructure gives an empty object,
     * such as {} in JSON.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPaused) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
