/*
 * Converts the cast-start player event, which carries no data, to and from an empty structure with
 * kotlinx.serialization. Encoding writes only the structure's bounds, and decoding accepts only an
 * empty structure before returning a new event.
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

internal object CastStartSerializer : KSerializer<PlayerEvent.CastStart> {
    /**
     * The descriptor declares no elements, so it describes an empty class under the event's
     * qualified name.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.bitmovin.player.api.event.PlayerEvent.CastStart")

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.CastStart,
    ) {
        with(encoder) {
            // Opening and closing the structure at once still writes an empty object, such as {}
            // in JSON.
            beginStructure(descriptor).endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStart {
        with(decoder) {
            // In sequential mode the elements come in descriptor order, and with zero elements
            // there is nothing to read.
            decodeStructure(descriptor) {
                // The event has no properties, so any element found is unknown
                if (!decodeSequentially()) {
                    // Only one index is read: DECODE_DONE means the structure was empty, and any
                    // other index aborts decoding.
                    val index = decodeElementIndex(descriptor)
                    if (index != CompositeDecoder.DECODE_DONE) {
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        // A new instance is returned because there is no state to restore.
        return PlayerEvent.CastStart()
    }
}
