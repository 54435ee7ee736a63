/*
 * Converts VideoQuality to and from a structure with nine elements: id, label, the three bitrate
 * figures, codec, frameRate, width and height at indices 0 to 8. encodeValue writes every element
 * in index order, and label and codec go through a nullable String serializer so that null is
 * kept. deserialize reads the elements back and records each index as one bit of a mask. It
 * constructs VideoQuality only after all nine bits are set, so the zero and null starting values
 * never reach the result.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VideoQualitySerializer : KSerializer<VideoQuality> {
    /**
     * All nine elements are marked non-optional, so deserialize demands every one, including the
     * nullable label and codec. A null value must still appear explicitly.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.video.quality.VideoQuality", null, 9).apply {
            addElement("id", false)
            addElement("label", false)
            addElement("bitrate", false)
            addElement("averageBitrate", false)
            addElement("peakBitrate", false)
            addElement("codec", false)
            addElement("frameRate", false)
            addElement("width", false)
            addElement("height", false)
        }

    @Suppress("ComplexMethod", "UnnecessaryVariable")
    override fun deserialize(decoder: Decoder): VideoQuality {
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var label: String? = null
        var bitrate = 0
        var averageBitrate = 0
        var peakBitrate = 0
        var codec: String? = null
        var frameRate = 0f
        var width = 0
        var height = 0
        // Bit mask of the elements that were decoded
        var seen = 0

        // In sequential mode the decoder supplies all nine elements in index order, so they are
        // read straight through and seen is set to 511, which is all nine bits.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            // One String serializer instance is shared by label and codec. Passing null as the
            // previous value means nothing is merged.
            val stringSerializer = String.serializer()
            label = composite.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
            bitrate = composite.decodeIntElement(descriptor, 2)
            averageBitrate = composite.decodeIntElement(descriptor, 3)
            peakBitrate = composite.decodeIntElement(descriptor, 4)
            codec = composite.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null)
            frameRate = composite.decodeFloatElement(descriptor, 6)
            width = composite.decodeIntElement(descriptor, 7)
            height = composite.decodeIntElement(descriptor, 8)
            seen = 511
        } else {
            // In index mode elements may arrive in any order. Each case sets its own bit, with
            // index n setting 1 shl n; for example, height at index 8 sets 0x100.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // label and codec pass their current value as the previous value, so a
                        // repeated key can merge with it. The primitive elements simply overwrite.
                        label = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), label)
                        seen = seen or 2
                    }
                    2 -> {
                        bitrate = composite.decodeIntElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        averageBitrate = composite.decodeIntElement(descriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        peakBitrate = composite.decodeIntElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        codec = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), codec)
                        seen = seen or 0x20
                    }
                    6 -> {
                        frameRate = composite.decodeFloatElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        width = composite.decodeIntElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        height = composite.decodeIntElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    -1 -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)
        // 0x1ff masks the nine element bits. For example, input without height leaves seen = 0xff
        // = 255, which differs from 511 and raises the missing-field error.
        if ((seen and 0x1ff) != 511) {
            throwMissingFieldException(seen, 511, descriptor)
        }
        // id!! cannot fail here because bit 1 was required above and decodeStringElement returns a
        // non-null String. label and codec pass through and may be null.
        return VideoQuality(
            id!!,
            label,
            bitrate,
            averageBitrate,
            peakBitrate,
            codec,
            frameRate,
            width,
            height,
        )
    }

    override fun serialize(encoder: Encoder, value: VideoQuality) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: VideoQuality) {
        encoder.encodeStructure(descriptor) {
            // The element order here must match the descriptor indices, because sequential
            // decoders read elements back in exactly this order.
            encodeStringElement(descriptor, 0, value.id)
            val stringSerializer = String.serializer()
            encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.label)
            encodeIntElement(descriptor, 2, value.bitrate)
            encodeIntElement(descriptor, 3, value.averageBitrate)
            encodeIntElement(descriptor, 4, value.peakBitrate)
            encodeNullableSerializableElement(descriptor, 5, stringSerializer, value.codec)
            encodeFloatElement(descriptor, 6, value.frameRate)
            encodeIntElement(descriptor, 7, value.width)
            encodeIntElement(descriptor, 8, value.height)
        }
    }
}
