/*
 * Maps the FullscreenEnabled player event to an empty structure and back; the event carries
 * nothing to write, so decoding only checks that the structure is empty and then returns a fresh
 * instance.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object FullscreenEnabledSerializer : KSerializer<PlayerEvent.FullscreenEnabled> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.FullscreenEnabled",
        generatedSerializer = null,
        elementsCount = 0
    )

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnabled {
        val input = decoder.beginStructure(descriptor)
        // With no declared elements, the first index from a non-sequential decoder has to be
        // DECODE_DONE; anything else ends decoding with UnknownFieldException.
        if (!input.decodeSequentially()) {
            val index = input.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)

        return PlayerEvent.FullscreenEnabled()
    }

    /**
     * Only opens and closes the structure; the event passed in is ignored.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnabled) {
        val output = encoder.beginStructure(descriptor)
        output.endStructure(descriptor)
    }
}
