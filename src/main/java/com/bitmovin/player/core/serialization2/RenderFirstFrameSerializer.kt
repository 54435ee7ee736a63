/*
 * Converts PlayerEvent.RenderFirstFrame to and from a structure with no elements, so only the
 * structure's begin and end are written and read. Decoding checks that the input holds no fields
 * and then builds a new event without taking anything from the input.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * RenderFirstFrameSerializer handles serialization and deserialization of
 * RenderFirstFrame objects.
 *
 */
object RenderFirstFrameSerializer : KSerializer<PlayerEvent.RenderFirstFrame> {

    /**
     * The element list is empty; only the qualified serial name identifies this event.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.RenderFirstFrame") {}

    override fun deserialize(decoder: Decoder): PlayerEvent.RenderFirstFrame {
        val descriptor = descriptor
        return decoder.decodeStructure(descriptor) {
            // A sequential decoder has no elements to supply for an empty descriptor, so nothing
            // is decoded.
            if (decodeSequentially()) {
                // sequential decoding protocol
            } else {
                while (true) {
                    // Only DECODE_DONE ends the loop; every other index reported by the decoder
                    // throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.RenderFirstFrame()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.RenderFirstFrame) {
        val descriptor = descriptor

        // An empty body still begins and ends the structure, giving an empty object such as {} in
        // JSON.
        encoder.encodeStructure(descriptor) { }
    }
}
