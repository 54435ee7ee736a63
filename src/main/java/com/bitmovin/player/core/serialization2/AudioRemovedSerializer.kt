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
 * Encodes the AudioRemoved event as two elements, track at index 0 and time at index 1; the track
 * uses a ContextualSerializer, so its actual serializer is looked up in the serializers module of
 * the format in use.
 */
internal object AudioRemovedSerializer : KSerializer<SourceEvent.AudioRemoved> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioRemoved", null, 2).apply {
        addElement("track", isOptional = false)
        addElement("time", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioRemoved {
        // Nullable only so it can start empty; bit 0 is set only after a track has been decoded
        // into it.
        var audioTrack: AudioTrack? = null
        var time: Double = 0.0
        var bitField = 0
        
        decoder.decodeStructure(descriptor) {
            // In sequential mode both elements are read in index order and both bits are set
            // together.
            if (decodeSequentially()) {
                audioTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), null)
                time = decodeDoubleElement(descriptor, 1)
                bitField = 0b11
            } else {
                var done = false
                while (!done) {
                    // In the unordered path each index sets its bit, and any index other than 0 or
                    // 1 throws UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            audioTrack = decodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), audioTrack)
                            bitField = bitField or (1 shl 0)
                        }
                        1 -> {
                            time = decodeDoubleElement(descriptor, 1)
                            bitField = bitField or (1 shl 1)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Ensure all required fields are present
        if (bitField and 0b11 != 0b11) {
            // For example, input with only time gives bitField 0b10, which is 2; masked with 3 it
            // is not 3, so this call throws and reports track as missing.
            throwMissingFieldException(
                bitField, 0b11, descriptor
            )
        }
        
        // The !! cannot fail here, because the check above throws unless bit 0, and therefore a
        // decoded track, is present.
        return SourceEvent.AudioRemoved(
            audioTrack = audioTrack!!,
            time = time,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioRemoved) {
        encoder.encodeStructure(descriptor) {
            // Serialization goes through the same contextual lookup as decoding, so a serializer
            // for AudioTrack must be registered in the module for both directions.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(AudioTrack::class, null, emptyArray()), value.audioTrack)
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }
}
