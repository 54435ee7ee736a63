// The plugin's internal serialization helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ContextualSerializer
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

/**
 * Encodes AudioTrackAdded as a single required element named track; its AudioTrack value is
 * resolved through a ContextualSerializer from the serializers module of the format in use.
 */
internal object AudioTrackAddedSerializer : KSerializer<SourceEvent.AudioTrackAdded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded", null, 1).apply {
        addElement("track", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioTrackAdded {
        // Starts as null and becomes non-null only when element 0 is decoded, which also sets bit
        // 0.
        var audioTrack: AudioTrack? = null
        var bitField = 0
        
        decoder.decodeStructure(descriptor) {
            // In sequential mode the single element is read directly and its bit is marked as
            // present.
            if (decodeSequentially()) {
                audioTrack = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AudioTrack::class, null, emptyArray()),
                    null
                )
                bitField = 0b0000_0001
            } else {
                var done = false
                while (!done) {
                    // Any index other than 0 is not part of this structure and throws
                    // UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            // The current audioTrack is passed as the previous value, so a
                            // repeated track element is decoded again with that value supplied.
                            audioTrack = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                                audioTrack
                            )
                            bitField = bitField or 0b0000_0001
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Ensure all required fields are present
        if (bitField and 0b0000_0001 != 0b0000_0001) {
            // For example, an empty structure leaves bitField at 0; 0 masked with 1 is not 1, so
            // this call throws and reports track as missing.
            throwMissingFieldException(
                bitField, 0b0000_0001, descriptor
            )
        }
        
        // Reaching this line means bit 0 is set, so audioTrack was decoded and the !! holds.
        return SourceEvent.AudioTrackAdded(
            audioTrack = audioTrack!!,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioTrackAdded) {
        encoder.encodeStructure(descriptor) {
            // Uses the same contextual lookup as decoding, so both directions depend on the same
            // registered AudioTrack serializer.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AudioTrack::class, null, emptyArray()),
                value.audioTrack
            )
        }
    }
}
