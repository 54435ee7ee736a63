/*
 * Converts PlayerEvent.CastAvailable to and from a structure with no elements, so only the
 * structure's begin and end are written and read. Decoding checks that the input holds no fields
 * and then builds a fresh event, taking nothing from the input.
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
 * CastAvailableSerializer handles serialization and deserialization of
 * CastAvailable objects.
 *
 */
object CastAvailableSerializer : KSerializer<PlayerEvent.CastAvailable> {
    /**
     * An empty element list means the event carries no serialized state; the serial name is the
     * event's qualified name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastAvailable") {}

    override fun deserialize(decoder: Decoder): PlayerEvent.CastAvailable {
        val descriptor = descriptor
        return decoder.decodeStructure(descriptor) {
            // Sequential formats have no elements to deliver here, so nothing is read.
            if (decodeSequentially()) {
                // sequential decoding protocol
            } else {
                while (true) {
                    // Any index the decoder reports other than DECODE_DONE throws, so input
                    // carrying a field fails.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.CastAvailable()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastAvailable) {
        val descriptor = descriptor

        // The empty block still opens and closes the structure; in JSON this gives {}.
        encoder.encodeStructure(descriptor) { }
    }
}
