/*
 * Converts the subtitle-added source event to and from a structure with one element, the subtitle
 * track, under the key subtitle. The track goes through a contextual serializer with no fallback,
 * so the format's serializers module must provide a SubtitleTrack serializer or encoding and
 * decoding fail. Decoding requires the element: if the input omits it, a MissingFieldException
 * naming subtitle and this descriptor's serial name is thrown.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object SubtitleAddedSerializer : KSerializer<SourceEvent.SubtitleAdded> {

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleAdded {
        // This stays null unless the subtitle element is decoded, and a null here becomes the
        // missing-field error below.
        var track: SubtitleTrack? = null

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                track = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                )
            } else {
                loop@while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        // A repeated subtitle element replaces the earlier track, which is passed
                        // to the decoder as the old value.
                        0 -> track = decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
                            track,
                        )

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        return SourceEvent.SubtitleAdded(
            subtitleTrack = track ?: throw MissingFieldException("subtitle", descriptor.serialName),
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleAdded) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(SubtitleTrack::class, null, emptyArray()),
            value.subtitleTrack,
        )
    }

    /**
     * Element 0 takes the contextual serializer's descriptor, so its kind is contextual rather
     * than the track's real structure. It is declared without isOptional, so it is required.
     */
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleAdded") {
        element("subtitle", ContextualSerializer(SubtitleTrack::class, null, emptyArray()).descriptor)
    }
}
