/*
 * Converts SourceEvent.AudioTrackChanged to and from a two-element structure whose elements both
 * hold AudioTrack values found through the format's contextual serializer module. serialize writes
 * both elements in index order every time, nulls included. deserialize reads them either
 * sequentially or by index and records which indices arrived in a bit mask. It builds the event
 * only when both arrived, and both directions depend on the descriptor's element order, 0 then 1.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
object AudioTrackChangedSerializer : KSerializer<SourceEvent.AudioTrackChanged> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackChanged") {
            // No fallback serializer is given, so encoding or decoding fails unless the format's
            // serializers module registers one for AudioTrack.
            element("sourceAudio", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
            element("targetAudio", ContextualSerializer(AudioTrack::class, null, emptyArray()).descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackChanged {
        var sourceAudio: AudioTrack? = null
        var targetAudio: AudioTrack? = null
        // One bit per element index that has been read
        var seen = 0

        with(decoder.beginStructure(descriptor)) {
            // Sequential mode means the format delivers every element in declared order, so both
            // are read directly and the mask is set to both bits.
            if (decodeSequentially()) {
                sourceAudio = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AudioTrack::class, null, emptyArray()),
                    null,
                )
                targetAudio = decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(AudioTrack::class, null, emptyArray()),
                    null,
                )
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            // The value read so far is passed as the previous value, which covers
                            // an input that repeats an index.
                            sourceAudio = decodeNullableSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                sourceAudio,
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            targetAudio = decodeNullableSerializableElement(
                                descriptor,
                                1,
                                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                targetAudio,
                            )
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)
        }
        // An explicit null counts as present, and only an absent element fails. Example: if only
        // index 1 was read, seen is 2 and 2 and 3 is 2, so the filter keeps index 0 and reports
        // sourceAudio as missing.
        if (seen and 3 != 3) {
            val missingFields = (0 until descriptor.elementsCount)
                .filter { (seen and (1 shl it)) == 0 }
                .map { descriptor.getElementName(it) }
            throw MissingFieldException(missingFields, descriptor.serialName)
        }
        return SourceEvent.AudioTrackChanged(sourceAudio, targetAudio)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackChanged) {
        with(encoder.beginStructure(descriptor)) {
            // Element 0, named sourceAudio, carries oldAudioTrack, and element 1, named
            // targetAudio, carries newAudioTrack; deserialize passes them to the constructor in
            // these same positions.
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.oldAudioTrack,
            )
            encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.newAudioTrack,
            )

            endStructure(descriptor)
        }
    }
}
