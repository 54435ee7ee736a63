/*
 * Converts a SourceEvent.AudioQualitiesChanged to and from a two-element structure whose elements
 * are the old and new lists of AudioQuality. Each list item is written through a
 * ContextualSerializer resolved from the serializers module. encodeValue writes both lists in
 * index order with a non-nullable element call. deserialize reads them either in order or by
 * index, marks each in a bit mask, and rejects input lacking either list before it builds the
 * event. The shape matches the other two-element event serializers except that its elements are
 * lists and not optional single values.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioQualitiesChangedSerializer : KSerializer<SourceEvent.AudioQualitiesChanged> {
    /**
     * The element names match the event's property names. Both are required, which is what the
     * 0b11 mask in deserialize checks.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged",
            null,
            2,
        ).apply {
            addElement("oldAudioQualities", false)
            addElement("newAudioQualities", false)
        }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.AudioQualitiesChanged
    ) {
        encodeValue(encoder, value)
    }

    fun encodeValue(
        encoder: Encoder,
        value: SourceEvent.AudioQualitiesChanged,
    ) {
        val composite = encoder.beginStructure(descriptor)
        // A list with zero items is written as an empty list and still counts as a present element
        // when read back.
        composite.encodeSerializableElement(
            descriptor,
            0,
            ListSerializer(ContextualSerializer(AudioQuality::class)),
            value.oldAudioQualities
        )
        composite.encodeSerializableElement(
            descriptor,
            1,
            ListSerializer(ContextualSerializer(AudioQuality::class)),
            value.newAudioQualities
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualitiesChanged {
        val composite = decoder.beginStructure(descriptor)
        var bitMask = 0b0
        // These are nullable only to mark "not yet read", because the event constructor takes
        // non-null lists.
        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null
        // Sequential formats deliver both lists in order, so the mask is filled before either is
        // read.
        if (composite.decodeSequentially()) {
            bitMask = 0b11
            oldAudioQualities = composite.decodeSerializableElement(
                descriptor,
                0,
                ListSerializer(ContextualSerializer(AudioQuality::class)),
                null
            )
            newAudioQualities = composite.decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(AudioQuality::class)),
                null
            )
        } else {
            // For keyed input the order is free. An index above 1 stops decoding with
            // UnknownFieldException instead of being skipped.
            loop@ while (true) {
                when (val idx = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        oldAudioQualities = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ListSerializer(ContextualSerializer(AudioQuality::class)),
                            oldAudioQualities
                        )
                        bitMask = bitMask or 0b1
                    }

                    1 -> {
                        newAudioQualities = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            ListSerializer(ContextualSerializer(AudioQuality::class)),
                            newAudioQualities
                        )
                        bitMask = bitMask or 0b10
                    }

                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with only oldAudioQualities leaves the mask at 0b01, so this call
        // throws naming newAudioQualities.
        if (0b11 != bitMask) throwMissingFieldException(bitMask, 0b11, descriptor)
        // Both lists are set once the missing-field check has passed
        return SourceEvent.AudioQualitiesChanged(
            oldAudioQualities = oldAudioQualities!!,
            newAudioQualities = newAudioQualities!!
        )
    }
}
