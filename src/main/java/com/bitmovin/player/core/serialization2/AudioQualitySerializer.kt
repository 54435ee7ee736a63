// The plugin's internal serialization helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.audio.quality.AudioQuality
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
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Maps AudioQuality to a fixed six-element structure in the order id, label, bitrate,
 * averageBitrate, peakBitrate, codec, and the element indices used in deserialize and serialize
 * must follow this same order.
 */
internal object AudioQualitySerializer : KSerializer<AudioQuality> {
    /**
     * Every element is declared non-optional, so a format that reads keys by name must find all
     * six, including label and codec, whose values may still be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.audio.quality.AudioQuality", null, 6).apply {
        addElement("id", isOptional = false)
        addElement("label", isOptional = false)
        addElement("bitrate", isOptional = false)
        addElement("averageBitrate", isOptional = false)
        addElement("peakBitrate", isOptional = false)
        addElement("codec", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): AudioQuality {
        // These starting values only last until the presence check below, because any element that
        // is never read makes deserialize throw instead of returning a default.
        var id = ""
        var label: String? = null
        var bitrate = 0
        var averageBitrate = 0
        var peakBitrate = 0
        var codec: String? = null
        // Bit i records that element i was read, so all six read gives 0b111111, which is 63.
        var bitField = 0
        
        decoder.decodeStructure(descriptor) {
            // When the format guarantees fixed element order, all six are read by index without a
            // loop and every bit is set at once.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                label = decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
                bitrate = decodeIntElement(descriptor, 2)
                averageBitrate = decodeIntElement(descriptor, 3)
                peakBitrate = decodeIntElement(descriptor, 4)
                codec = decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
                bitField = 0b111111
            } else {
                // Otherwise elements may arrive in any order: each one read sets its own bit, a
                // repeated index overwrites the earlier value, and an index above 5 throws
                // UnknownFieldException.
                var done = false
                while (!done) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> { id = decodeStringElement(descriptor, 0); bitField = bitField or (1 shl 0) }
                        1 -> { 
                            // The current label is handed over as the previous value for this
                            // nullable decode; codec below is handled the same way.
                            label = decodeNullableSerializableElement(descriptor, 1, StringSerializer, label)
                            bitField = bitField or (1 shl 1)
                        }
                        2 -> { bitrate = decodeIntElement(descriptor, 2); bitField = bitField or (1 shl 2) }
                        3 -> { averageBitrate = decodeIntElement(descriptor, 3); bitField = bitField or (1 shl 3) }
                        4 -> { peakBitrate = decodeIntElement(descriptor, 4); bitField = bitField or (1 shl 4) }
                        5 -> {
                            codec = decodeNullableSerializableElement(descriptor, 5, StringSerializer, codec)
                            bitField = bitField or (1 shl 5)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Ensure all required fields are present
        if (bitField and 0b111111 != 0b111111) {
            // For example, input without codec leaves bitField at 0b011111, which is 31; masked
            // with 63 it is not 63, so this call throws and reports the missing element from the
            // descriptor.
            throwMissingFieldException(
                bitField, 0b111111, descriptor
            )
        }
        
        // id and the three bitrates are non-null at this point, and label and codec may
        // legitimately be null.
        return AudioQuality(
            id = id,
            label = label,
            bitrate = bitrate,
            averageBitrate = averageBitrate,
            peakBitrate = peakBitrate,
            codec = codec,
        )
    }

    /**
     * Writes all six elements in descriptor index order, and label and codec go through the
     * nullable encode so that null values are accepted.
     */
    override fun serialize(encoder: Encoder, value: AudioQuality) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.id)
            encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.codec)
        }
    }
}
