/*
 * Converts SourceEvent.AudioTrackRemoved to and from a structure with one required element,
 * "track", whose content is handled by the contextual serializer registered for AudioTrack. The
 * shared descriptor defines index 0 as "track" for both deserialize and encodeAudioTrackRemoved,
 * so the two must stay in step. Decoding reads the element either in one sequential pass or index
 * by index until the decoder signals the end. It then fails if no track arrived. Encoding always
 * writes the track.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object AudioTrackRemovedSerializer : KSerializer<SourceEvent.AudioTrackRemoved> {

    /**
     * The null means no generated serializer is attached, and the 1 is the element count. Passing
     * false to addElement marks "track" as not optional, which is why deserialize checks that it
     * was read.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioTrackRemoved",
        null,
        1,
    ).apply {
        addElement("track", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackRemoved {
        val descriptor = descriptor
        val localInput: CompositeDecoder = decoder.beginStructure(descriptor)
        var track: AudioTrack? = null
        // Set once the required "track" element has been read
        var bitMask = 0
        // decodeSequentially is true only when the format promises every element in declaration
        // order, so the single element can be read without asking for its index.
        if (localInput.decodeSequentially()) {
            track = localInput.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class),
                null,
            )
            bitMask = 1
        } else {
            var reading = true
            while (reading) {
                // decodeElementIndex returns -1 once the structure has no more elements. Any index
                // other than 0 is an element this descriptor does not declare.
                val index = localInput.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        // The track read so far is passed as the previous value, so a repeated
                        // "track" key reaches the serializer together with the earlier result.
                        track = localInput.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AudioTrack::class),
                            track,
                        )
                        bitMask = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed only after every element has been consumed, and before the
        // presence check.
        localInput.endStructure(descriptor)
        // bitMask is still 0 for input without a "track" element, such as an empty object. The
        // expected mask 1 then tells throwMissingFieldException to report element 0 as missing.
        if (bitMask != 1) {
            throwMissingFieldException(bitMask, 1, descriptor)
        }
        // The cast relies on the check above, since reaching this line means track was assigned.
        return SourceEvent.AudioTrackRemoved(track as AudioTrack)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) {
        encodeAudioTrackRemoved(encoder, value)
    }

    internal fun encodeAudioTrackRemoved(encoder: Encoder, value: SourceEvent.AudioTrackRemoved) {
        val descriptor = descriptor
        val localOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // Because the element is required, it is written without any default-skipping check.
        localOutput.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AudioTrack::class),
            value.audioTrack,
        )
        localOutput.endStructure(descriptor)
    }
}
