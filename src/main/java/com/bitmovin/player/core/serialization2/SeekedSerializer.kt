/*
 * Writes PlayerEvent.Seeked as an empty structure and rebuilds a new Seeked on reading. Since the
 * type has no fields, encodeValue emits only the start and end of the structure.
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
object SeekedSerializer : KSerializer<PlayerEvent.Seeked> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Seeked", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.Seeked {
        val composite = decoder.beginStructure(descriptor)
        // Outside sequential mode one index is read. -1 means the structure closed as expected,
        // and any element index throws UnknownFieldException because the descriptor declares no
        // elements.
        if (!composite.decodeSequentially()) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                -1 -> {}
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure closes what beginStructure opened and must run before returning, so the
        // decoder moves past this structure.
        composite.endStructure(descriptor)

        return PlayerEvent.Seeked()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seeked) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.Seeked) {
        encoder.encodeStructure(descriptor) {}
    }
}
