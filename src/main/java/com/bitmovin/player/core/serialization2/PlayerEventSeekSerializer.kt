/*
 * Converts PlayerEvent.Seek to and from a structure with two elements, from and to, both
 * SeekPosition values. Neither position is encoded here directly: each goes through a
 * ContextualSerializer, so the SeekPosition serializer is looked up at runtime in the serializers
 * module of the encoder or decoder. deserialize collects both positions, tracks which ones arrived
 * in a bit mask, and builds the event only when both are present.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object PlayerEventSeekSerializer : KSerializer<PlayerEvent.Seek> {
    /**
     * Both elements are required because isOptional is false. Index 0 is from and index 1 is to,
     * and encodeValue and deserialize must keep this numbering.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Seek", null, 2).apply {
            addElement("from", false)
            addElement("to", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seek {
        val composite = decoder.beginStructure(descriptor)
        var from: SeekPosition? = null
        var to: SeekPosition? = null
        // Bit mask of the elements that were decoded
        var seen = 0

        if (composite.decodeSequentially()) {
            // The contextual serializer is given no fallback, so decoding fails if the decoder's
            // module has no SeekPosition serializer registered.
            from = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
            )
            to = composite.decodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
            )
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The current value of from is passed as the previous value, which lets
                        // the element decoder merge into it if the same key appears twice. Bit 1
                        // records index 0.
                        from = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SeekPosition::class, null, emptyArray()),
                            from,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        to = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SeekPosition::class, null, emptyArray()),
                            to,
                        )
                        seen = seen or 2
                    }
                    -1 -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)
        // Bits 1 and 2 stand for from and to. For example, input with only to leaves seen = 2, and
        // 2 and 3 = 2, so the missing-field error is raised before from!! below is reached.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return PlayerEvent.Seek(from!!, to!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Seek) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.Seek) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
                value.from,
            )
            encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(SeekPosition::class, null, emptyArray()),
                value.to,
            )
        }
    }
}
