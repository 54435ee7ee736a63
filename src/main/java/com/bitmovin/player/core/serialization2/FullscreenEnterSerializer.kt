/*
 * Serializes PlayerEvent.FullscreenEnter as an empty structure with no elements. deserialize
 * consumes the structure, throws on any element the decoder reports, and returns a new event.
 * serialize only opens and closes the structure.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object FullscreenEnterSerializer : KSerializer<PlayerEvent.FullscreenEnter> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenEnter", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenEnter {
        decoder.decodeStructure(descriptor) {
            // Sequential decoding has nothing to read. In loop mode the only accepted result is
            // DECODE_DONE, and any other index throws UnknownFieldException.
            if (!decodeSequentially()) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // No decoded data goes into the event; every call builds a new one.
        return PlayerEvent.FullscreenEnter()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenEnter) {
        with(encoder.beginStructure(descriptor)) {

            // The structure must still be ended, even though nothing was written, so the encoder
            // closes what beginStructure opened.
            endStructure(descriptor)
        }
    }
}
