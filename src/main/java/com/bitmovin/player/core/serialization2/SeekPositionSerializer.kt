/*
 * Reads and writes SeekPosition as a two-element structure: the source, then the time as a double.
 * Decoding sets bit 1 for source and bit 2 for time. Both bits are required, so the mask must
 * reach 3 before the position is built.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.data.SeekPosition
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object SeekPositionSerializer : KSerializer<SeekPosition> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.SeekPosition", null, 2).apply {
        addElement("source", isOptional = false)
        addElement("time", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SeekPosition) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        enc.encodeSerializableElement(descriptor, 0, sourceSerializer(), value.source)
        enc.encodeDoubleElement(descriptor, 1, value.time)
        enc.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SeekPosition {
        val descriptor = descriptor
        val dec = decoder.beginStructure(descriptor)
        var seen1 = 0
        var source: Source? = null
        // 0.0 is only a placeholder, and the mask check stops an input without time from reaching
        // the constructor with it.
        var time = 0.0
        if (dec.decodeSequentially()) {
            source = dec.decodeSerializableElement(descriptor, 0, sourceSerializer(), source)
            time = dec.decodeDoubleElement(descriptor, 1)
            seen1 = 1 or 2
        } else {
            var done = false
            while (!done) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        source = dec.decodeSerializableElement(descriptor, 0, sourceSerializer(), source)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        time = dec.decodeDoubleElement(descriptor, 1)
                        seen1 = seen1 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // Masking with 3 checks both bits. An input with only time gives 2, which fails here and
        // reports source as missing.
        if ((seen1 and 3) != 3) {
            throwMissingFieldException(seen1, 3, this.descriptor)
        }
        // Bit 1 being set means source was assigned a non-null value, so the non-null assertion
        // cannot fail after the check.
        return SeekPosition(source!!, time)
    }

    /**
     * Uses a Source serializer registered in the format's module if there is one. Otherwise it
     * falls back to polymorphic serialization of Source, which needs its subclasses registered.
     */
    private fun sourceSerializer() = ContextualSerializer(
        Source::class,
        PolymorphicSerializer(Source::class, emptyArray()),
        emptyArray()
    )
}
