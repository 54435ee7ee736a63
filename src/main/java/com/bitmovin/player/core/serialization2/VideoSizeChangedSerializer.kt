/*
 * Reads and writes a VideoSizeChanged event as a structure of three required primitives: integer
 * width, integer height and float aspect ratio. Decoding starts from local zero values and marks
 * each element in a three-bit mask as it is read. It throws if any bit is still clear after the
 * structure ends. Encoding writes all three elements in descriptor order.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [PlayerEvent.VideoSizeChanged], encoding width, height and aspect ratio.
 */
@OptIn(InternalSerializationApi::class)
internal object VideoSizeChangedSerializer : KSerializer<PlayerEvent.VideoSizeChanged> {
    /**
     * Indices 0, 1 and 2 map to width, height and aspectRatio, and all three are non-optional. The
     * index constants in both methods must stay in step with this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VideoSizeChanged",
        null,
        3,
    ).apply {
        addElement("width", false)
        addElement("height", false)
        addElement("aspectRatio", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoSizeChanged {
        val output: CompositeDecoder = decoder.beginStructure(descriptor)
        // These zero values never reach the result, because the mask check below throws before any
        // unread value can be used.
        var width = 0
        var height = 0
        var aspectRatio = 0.0f
        var seenMask: Int
        if (output.decodeSequentially()) {
            width = output.decodeIntElement(descriptor, 0)
            height = output.decodeIntElement(descriptor, 1)
            aspectRatio = output.decodeFloatElement(descriptor, 2)
            // 7 is binary 111, which marks all three elements as read.
            seenMask = 7
        } else {
            seenMask = 0
            var input: Boolean = true
            while (input) {
                val index: Int = output.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> input = false
                    0 -> {
                        width = output.decodeIntElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        height = output.decodeIntElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        aspectRatio = output.decodeFloatElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        output.endStructure(descriptor)
        // Masking with 7 keeps only the three element bits. For example, input with width and
        // aspect ratio but no height gives mask 5, which fails the check and reports height as
        // missing.
        if (7 != (seenMask and 7)) throwMissingFieldException(seenMask, 7, descriptor)
        return PlayerEvent.VideoSizeChanged(width, height, aspectRatio)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoSizeChanged) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.width)
        output.encodeIntElement(descriptor, 1, value.height)
        output.encodeFloatElement(descriptor, 2, value.aspectRatio)
        output.endStructure(descriptor)
    }
}
