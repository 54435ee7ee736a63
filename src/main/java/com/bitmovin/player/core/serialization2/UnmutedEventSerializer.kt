/*
 * Converts PlayerEvent.Unmuted to and from an empty, zero-element structure. Serialization writes
 * only the structure's start and end, and deserialization checks that nothing lies between them
 * before returning a new Unmuted, which takes no arguments.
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

/**
 * Serializer for [PlayerEvent.Unmuted], which carries no elements.
 */
@OptIn(InternalSerializationApi::class)
internal object UnmutedEventSerializer : KSerializer<PlayerEvent.Unmuted> {
    override fun deserialize(decoder: Decoder): PlayerEvent.Unmuted {
        val composite = decoder.beginStructure(descriptor)
        // Sequential decoders skip the check because the descriptor declares no elements;
        // otherwise one index read must report DECODE_DONE, else decoding fails.
        if (!composite.decodeSequentially()) {
            val index = composite.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return PlayerEvent.Unmuted()
    }

    /**
     * Zero elements and the qualified event name define the empty structure.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Unmuted", null, 0)

    override fun serialize(encoder: Encoder, value: PlayerEvent.Unmuted) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}
