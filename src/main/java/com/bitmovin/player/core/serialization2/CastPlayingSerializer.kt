/*
 * Converts the parameterless PlayerEvent.CastPlaying to and from an empty structure. Encoding
 * writes only the structure boundaries. Decoding builds a fresh event after confirming that the
 * input carries no elements.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
object CastPlayingSerializer : KSerializer<PlayerEvent.CastPlaying> {
    /**
     * With no elements declared, the descriptor has no valid index, so any index a decoder reports
     * is unknown.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastPlaying")

    override fun deserialize(decoder: Decoder): PlayerEvent.CastPlaying {
        return decoder.decodeStructure(descriptor) {
            if (!decodeSequentially()) {
                // One index read is enough: the first result must be DECODE_DONE, otherwise the
                // input holds an element and an exception is thrown.
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw SerializationException("Unknown index: $index")
                }
            }
            // decodeStructure ends the structure after this block, so the event is returned only
            // once the input structure has been closed.
            PlayerEvent.CastPlaying()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastPlaying) {
        encoder.encodeStructure(descriptor) { /* intentionally empty */ }
    }
}
