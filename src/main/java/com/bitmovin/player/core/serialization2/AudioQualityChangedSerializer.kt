/*
 * Converts SourceEvent.AudioQualityChanged to and from a structure of two elements, sourceQuality
 * and targetQuality, each an AudioQuality resolved through the contextual serializers registered
 * in the format's module. Decoding reads the elements either in fixed order or by index, as the
 * decoder reports, and records each element read in a bit mask. It fails unless both were present.
 * Encoding writes the event's old and new quality in that same element order.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AudioQualityChangedSerializer : KSerializer<SourceEvent.AudioQualityChanged> {
    /**
     * Indices 0 and 1, used by both directions, come from this order. Both elements are marked
     * non-optional, so the missing-field check below requires each of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityChanged", null, 2).apply {
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityChanged {
        val dec = decoder.beginStructure(descriptor)
        // Bit mask of the elements that have been read
        var flags = 0
        var sourceQuality: AudioQuality? = null
        var targetQuality: AudioQuality? = null
        // Formats that promise every element in declaration order skip the index loop, so both
        // bits are set without checking.
        if (dec.decodeSequentially()) {
            sourceQuality = dec.decodeNullableSerializableElement(
                descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf())
            )
            flags = flags or 1
            targetQuality = dec.decodeNullableSerializableElement(
                descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf())
            )
            flags = flags or 2
        } else {
            var done = false
            while (!done) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    -1 -> done = true
                    0 -> {
                        // Passing the earlier value means a repeated key is decoded with the
                        // previous result as its starting value.
                        sourceQuality = dec.decodeNullableSerializableElement(
                            descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf()), sourceQuality
                        )
                        flags = flags or 1
                    }
                    1 -> {
                        targetQuality = dec.decodeNullableSerializableElement(
                            descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf()), targetQuality
                        )
                        flags = flags or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(descriptor)
        // A present null still sets its bit. Example: input holding only sourceQuality gives flags
        // 1, and 1 and 3 is 1, not 3, so the exception reports targetQuality as missing.
        if (3 != (flags and 3)) {
            throwMissingFieldException(flags, 3, descriptor)
        }
        return SourceEvent.AudioQualityChanged(sourceQuality, targetQuality)
    }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.AudioQualityChanged,
    ) {
        val enc = encoder.beginStructure(descriptor)
        // oldAudioQuality is written under the sourceQuality name, and newAudioQuality under
        // targetQuality.
        enc.encodeNullableSerializableElement(
            descriptor, 0, ContextualSerializer(AudioQuality::class, null, arrayOf()), value.oldAudioQuality
        )
        enc.encodeNullableSerializableElement(
            descriptor, 1, ContextualSerializer(AudioQuality::class, null, arrayOf()), value.newAudioQuality
        )
        enc.endStructure(descriptor)
    }
}
