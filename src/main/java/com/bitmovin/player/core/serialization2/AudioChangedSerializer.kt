/*
 * Converts SourceEvent.AudioChanged to and from a structure with sourceAudio at index 0 and
 * targetAudio at index 1, written from the event's oldAudioTrack and newAudioTrack. Both elements
 * are nullable tracks resolved through a contextual serializer, so the serializers module must
 * register one for AudioTrack. Deserialize and serialize address the elements by the descriptor's
 * indices, which must stay aligned.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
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
object AudioChangedSerializer : KSerializer<SourceEvent.AudioChanged> {

    /**
     * Marked non-optional, so a track may be null in the data but its key must still appear, or
     * decoding fails.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioChanged",
        null,
        2,
    ).apply {
        addElement("sourceAudio", false)
        addElement("targetAudio", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioChanged {
        var sourceAudio: AudioTrack? = null
        var targetAudio: AudioTrack? = null
        // bit n is set once element n has been read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            // Sequential decoders yield both elements in order, so each is read once and the mask
            // is set to 3 directly.
            if (decodeSequentially()) { // sequential decoding protocol
                sourceAudio = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()))
                targetAudio = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()))
                seenElements = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // What counts is that the bit gets set, not the value: an explicit
                            // null still sets bit 0 and passes the check below.
                            sourceAudio = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), sourceAudio)
                            seenElements = seenElements or 1
                        }
                        1 -> {
                            targetAudio = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), targetAudio)
                            seenElements = seenElements or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: input holding only targetAudio leaves mask 2, and 2 and 3 is 2, so sourceAudio
        // is reported missing even though a null value would have been accepted.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        return SourceEvent.AudioChanged(sourceAudio, targetAudio)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioChanged) {
        encoder.encodeStructure(descriptor) {
            // Nullable element encoding lets a null track go to the format instead of failing.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.oldAudioTrack)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.newAudioTrack)
        }
    }
}
