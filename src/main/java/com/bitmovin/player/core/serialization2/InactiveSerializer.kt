/*
 * Writes PlayerEvent.Inactive as an empty structure and reads it back as a new instance, so
 * nothing from the encoded form reaches the event. serialize only forwards to encodeValue.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object InactiveSerializer : KSerializer<PlayerEvent.Inactive> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Inactive", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Inactive {
        val composite = decoder.beginStructure(descriptor)
        // When the decoder is not sequential, exactly one index is requested. -1 ends the
        // structure normally, and any other value throws UnknownFieldException because a
        // descriptor with zero elements has no valid index.
        if (!composite.decodeSequentially()) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> {}
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        return PlayerEvent.Inactive()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Inactive) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.Inactive) {
        encoder.encodeStructure(descriptor) {}
    }
}
