/*
 * Reads and writes the Impression event as a structure with one required element, data, whose
 * serializer is resolved at runtime. Decoding tracks the element in a bit mask. The event is only
 * built once bit 1 is set.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object ImpressionSerializer : KSerializer<PlayerEvent.Impression> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Impression", null, 1).apply {
        addElement("data", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Impression) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        enc.encodeSerializableElement(descriptor, 0, dataSerializer(), value.data)
        enc.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Impression {
        val descriptor = descriptor
        var data: ImpressionData? = null
        val dec = decoder.beginStructure(descriptor)
        var seen1 = 0
        if (dec.decodeSequentially()) {
            // Passing null as the previous value means a sequential read starts from nothing
            // instead of merging into an earlier result.
            data = dec.decodeSerializableElement(descriptor, 0, dataSerializer(), null)
            seen1 = 1
        } else {
            var done = false
            while (!done) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        data = dec.decodeSerializableElement(descriptor, 0, dataSerializer(), data)
                        seen1 = seen1 or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        if (seen1 != 1) {
            throwMissingFieldException(seen1, 1, this.descriptor)
        }
        // The mask check above ensures data was assigned, which is what makes the cast from the
        // nullable local hold.
        return PlayerEvent.Impression(data as ImpressionData)
    }

    /**
     * ContextualSerializer looks up the ImpressionData serializer in the format's serializers
     * module. Because the fallback is null, encoding or decoding fails when no contextual
     * serializer is registered. A new instance is built on each call.
     */
    private fun dataSerializer() = ContextualSerializer(
        ImpressionData::class,
        null,
        emptyArray()
    )
}
