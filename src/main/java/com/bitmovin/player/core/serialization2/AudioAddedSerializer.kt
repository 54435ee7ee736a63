/*
 * Converts SourceEvent.AudioAdded to and from a two-element structure, with the track at index 0
 * and the time at index 1. The hand-built descriptor names these elements, and both methods
 * address them by index, so the indices in the descriptor, deserialize and serialize must stay in
 * step. The track goes through a contextual serializer, so the format's serializers module must
 * supply one for AudioTrack.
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
object AudioAddedSerializer : KSerializer<SourceEvent.AudioAdded> {
    /**
     * Both elements are added as non-optional, which is why deserialize rejects input that lacks
     * either one.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioAdded",
        null,
        2,
    ).apply {
        addElement("track", false)
        addElement("time", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioAdded {
        var audioTrack: AudioTrack? = null
        var timestamp: Double = 0.0
        // bit n is set once element n has been read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder delivers every element in index order, so both are
            // read directly and the mask is set to 3 (bits 0 and 1) without reading keys.
            if (decodeSequentially()) { // sequential decoding protocol
                audioTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()))
                timestamp = decodeDoubleElement(descriptor, 1)
                seenElements = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The track read so far is passed as the previous value, and a
                            // repeated key is decoded again without error, keeping the later
                            // result.
                            audioTrack = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                audioTrack,
                            )
                            seenElements = seenElements or 1
                        }
                        1 -> {
                            timestamp = decodeDoubleElement(descriptor, 1)
                            seenElements = seenElements or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // For example, input with only time gives mask 2, and 2 and 3 is 2, not 3, so the
        // exception reports the track as missing.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // The mask check above ensures the track element was assigned before the assertion runs.
        return SourceEvent.AudioAdded(audioTrack!!, timestamp)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }
}
