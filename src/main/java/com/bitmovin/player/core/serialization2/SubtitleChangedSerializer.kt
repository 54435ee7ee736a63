/*
 * Converts SourceEvent.SubtitleChanged to and from a structure of two nullable subtitle tracks:
 * sourceSubtitle at index 0, filled from oldSubtitleTrack, and targetSubtitle at index 1, filled
 * from newSubtitleTrack. Tracks go through a contextual serializer, so the format's serializers
 * module has to provide one for SubtitleTrack. Deserialize accepts either sequential or keyed
 * decoding and records which indices arrived in a bit mask. It builds the event only after both
 * indices are accounted for.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SubtitleChangedSerializer : KSerializer<SourceEvent.SubtitleChanged> {
    /**
     * Both elements are non-optional keys, even though their values may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.SubtitleChanged",
        null,
        2,
    ).apply {
        addElement("sourceSubtitle", false)
        addElement("targetSubtitle", false)
    }
    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleChanged {
        var sourceSubtitle: SubtitleTrack? = null
        var targetSubtitle: SubtitleTrack? = null
        // bit n is set once element n has been read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            // A sequential decoder delivers both elements in index order, so they are read
            // directly and the mask jumps to 3.
            if (decodeSequentially()) { // sequential decoding protocol
                sourceSubtitle = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()))
                targetSubtitle = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()))
                seenElements = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The previous subtitle is passed back as the prior value, so a key
                            // that appears twice is decoded again and the last read wins, while
                            // the bit is simply set again.
                            sourceSubtitle = decodeNullableSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                                sourceSubtitle,
                            )
                            seenElements = seenElements or 1
                        }
                        1 -> {
                            // Same as index 0, with bit 1 (value 2) recording the target.
                            targetSubtitle = decodeNullableSerializableElement(
                                descriptor,
                                1,
                                ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                                targetSubtitle,
                            )
                            seenElements = seenElements or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: keys in the order targetSubtitle then sourceSubtitle give mask 2 and then 3,
        // which passes. A lone sourceSubtitle gives 1, and 1 and 3 is 1, so targetSubtitle is
        // reported missing.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        return SourceEvent.SubtitleChanged(sourceSubtitle, targetSubtitle)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleChanged) {
        encoder.encodeStructure(descriptor) {
            // Nullable element encoding lets a null track reach the format instead of failing.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.oldSubtitleTrack)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(SubtitleTrack::class, null, emptyArray()), value.newSubtitleTrack)
        }
    }
}
