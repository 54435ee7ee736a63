/*
 * Converts a SourceEvent.SubtitleTrackChanged to and from a two-element structure holding the
 * previous and current SubtitleTrack. Both tracks are nullable and resolved through
 * ContextualSerializer from the serializers module. encodeValue writes index 0 and then index 1
 * between beginStructure and endStructure. deserialize takes either the sequential path or a keyed
 * loop, sets one mask bit per element read, and throws unless both bits end up set. Null tracks
 * are carried through unchanged in both directions.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object SubtitleTrackChangedSerializer : KSerializer<SourceEvent.SubtitleTrackChanged> {
    /**
     * There are two required elements, and the count passed here must equal the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTrackChanged", null, 2).apply {
            // The output key "sourceSubtitle" holds oldSubtitleTrack and "targetSubtitle" holds
            // newSubtitleTrack.
            addElement("sourceSubtitle", false)
            addElement("targetSubtitle", false)
        }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackChanged) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: SourceEvent.SubtitleTrackChanged) {
        // Every beginStructure needs the matching endStructure at the end, where JSON, for
        // example, writes its closing brace.
        val composite = encoder.beginStructure(descriptor)
        composite.encodeNullableSerializableElement(
            descriptor, 0, ContextualSerializer(SubtitleTrack::class), value.oldSubtitleTrack
        )
        composite.encodeNullableSerializableElement(
            descriptor, 1, ContextualSerializer(SubtitleTrack::class), value.newSubtitleTrack
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackChanged {
        val composite = decoder.beginStructure(descriptor)
        // Bit 0b1 marks element 0 as read and 0b10 marks element 1, so 0b11 means the input was
        // complete.
        var bitMask = 0b0
        var oldSubtitleTrack: SubtitleTrack? = null
        var newSubtitleTrack: SubtitleTrack? = null
        if (composite.decodeSequentially()) {
            bitMask = 0b11
            oldSubtitleTrack = composite.decodeNullableSerializableElement(
                descriptor, 0, ContextualSerializer(SubtitleTrack::class), null
            )
            newSubtitleTrack = composite.decodeNullableSerializableElement(
                descriptor, 1, ContextualSerializer(SubtitleTrack::class), null
            )
        } else {
            loop@ while (true) {
                // A repeated index runs its branch again, and the later decoded value replaces the
                // earlier one.
                when (val idx = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        oldSubtitleTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class),
                            oldSubtitleTrack
                        )
                        bitMask = bitMask or 0b1
                    }

                    1 -> {
                        newSubtitleTrack = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(SubtitleTrack::class),
                            newSubtitleTrack
                        )
                        bitMask = bitMask or 0b10
                    }

                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        composite.endStructure(descriptor)
        // An element decoded as null still sets its bit, so
        // {"sourceSubtitle":null,"targetSubtitle":null} passes. Input with only targetSubtitle
        // gives mask 0b10 and fails.
        if (0b11 != bitMask) throwMissingFieldException(bitMask, 0b11, descriptor)
        return SourceEvent.SubtitleTrackChanged(
            oldSubtitleTrack = oldSubtitleTrack,
            newSubtitleTrack = newSubtitleTrack
        )
    }
}
