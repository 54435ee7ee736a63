/*
 * Maps PlayerEvent.CastTimeUpdated, which carries no fields, to an empty structure and back.
 * encodeValue opens and closes the structure with nothing inside. deserialize accepts only a
 * structure that closes immediately and then builds a fresh instance.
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
object CastTimeUpdatedSerializer : KSerializer<PlayerEvent.CastTimeUpdated> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastTimeUpdated", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.CastTimeUpdated {
        val composite = decoder.beginStructure(descriptor)
        // In index mode a single index is read. -1, the end of the structure, is accepted. Any
        // other index means the input holds an element, and it throws UnknownFieldException
        // because the descriptor declares none.
        if (!composite.decodeSequentially()) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> {}
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)

        return PlayerEvent.CastTimeUpdated()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastTimeUpdated) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.CastTimeUpdated) {
        encoder.encodeStructure(descriptor) {}
    }
}
