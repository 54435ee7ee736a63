/*
 * Writes a StallStarted event as an empty structure and decodes one only from an empty structure,
 * returning a new StallStarted each time; no event state is encoded.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object StallStartedSerializer : KSerializer<PlayerEvent.StallStarted> {

    /**
     * Zero-element descriptor under the event's fully qualified name, so the encoded form is just
     * an empty structure.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.StallStarted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.StallStarted) {
        // Nothing is written inside the block, but encodeStructure still writes the structure's
        // begin and end.
        encoder.encodeStructure(descriptor) {
        }
    }

    /**
     * decodeStructure ends the structure after the block runs, so the end marker is consumed
     * before the event is returned.
     */
    override fun deserialize(decoder: Decoder): PlayerEvent.StallStarted = decoder.decodeStructure(descriptor) {
        // The event has no fields, so only the end of the structure is accepted
        if (!decodeSequentially()) {
            val index = decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        PlayerEvent.StallStarted()
    }
}
