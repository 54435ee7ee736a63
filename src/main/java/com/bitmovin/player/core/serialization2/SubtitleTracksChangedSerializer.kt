/*
 * Converts a subtitle-tracks-changed event to a two-element structure, oldSubtitleTracks then
 * newSubtitleTracks, each a list whose items use the SubtitleTrack serializer registered in the
 * format's serializers module. serialize forwards to encode, which writes both lists by index.
 * deserialize fills two nullable locals, either in sequence or by index, and builds the event only
 * when both were decoded. The element order declared in the descriptor fixes the indices 0 and 1
 * used by encode and deserialize, so all three must change together.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object SubtitleTracksChangedSerializer : KSerializer<SourceEvent.SubtitleTracksChanged> {
    /**
     * Both elements share this list wrapper. With no fallback, each track's serializer is resolved
     * through the module at runtime, and this fails if none is registered for SubtitleTrack.
     */
    private val trackListSerializer = ListSerializer(ContextualSerializer(SubtitleTrack::class, null, emptyArray()))

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.SubtitleTracksChanged") {
        element("oldSubtitleTracks", trackListSerializer.descriptor)
        element("newSubtitleTracks", trackListSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTracksChanged) {
        encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: SourceEvent.SubtitleTracksChanged) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, trackListSerializer, value.oldSubtitleTracks)
        encodeSerializableElement(descriptor, 1, trackListSerializer, value.newSubtitleTracks)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTracksChanged {
        var oldSubtitleTracks: List<SubtitleTrack>? = null
        var newSubtitleTracks: List<SubtitleTrack>? = null

        decoder.decodeStructure(descriptor) {
            // In sequential mode both lists are read in declared order without an index lookup.
            if (decodeSequentially()) {

                oldSubtitleTracks = decodeSerializableElement(descriptor, 0, trackListSerializer)
                newSubtitleTracks = decodeSerializableElement(descriptor, 1, trackListSerializer)

            } else {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    if (index == CompositeDecoder.DECODE_DONE) break

                    when (index) {
                        // A repeated key reassigns the list, and the earlier one is passed as
                        // previousValue for formats that merge.
                        0 -> oldSubtitleTracks = decodeSerializableElement(descriptor, 0, trackListSerializer, oldSubtitleTracks)
                        1 -> newSubtitleTracks = decodeSerializableElement(descriptor, 1, trackListSerializer, newSubtitleTracks)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // An empty list counts as present, and only an element that was never decoded stays null.
        // The old list is checked first, so input that lacks both lists reports only
        // oldSubtitleTracks.
        return SourceEvent.SubtitleTracksChanged(
            oldSubtitleTracks = oldSubtitleTracks ?: throw MissingFieldException(
                listOf("oldSubtitleTracks"),
                descriptor.serialName,
            ),
            newSubtitleTracks = newSubtitleTracks ?: throw MissingFieldException(
                listOf("newSubtitleTracks"),
                descriptor.serialName,
            ),
        )
    }
}
