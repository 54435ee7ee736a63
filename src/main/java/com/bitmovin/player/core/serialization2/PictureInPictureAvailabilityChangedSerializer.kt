// The plugin's internal serialization helpers are used directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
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
 * Encodes PictureInPictureAvailabilityChanged as one required boolean element named
 * isPictureInPictureAvailable at index 0.
 */
internal object PictureInPictureAvailabilityChangedSerializer : KSerializer<PlayerEvent.PictureInPictureAvailabilityChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureAvailabilityChanged", null, 1).apply {
        addElement("isPictureInPictureAvailable", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureAvailabilityChanged {
        // false is only a starting value; if the element is never read, the presence check throws
        // instead of returning it.
        var isPictureInPictureAvailable = false
        var bitField = 0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the boolean is read directly and bit 0 is set without looping.
            if (decodeSequentially()) {
                isPictureInPictureAvailable = decodeBooleanElement(descriptor, 0)
                bitField = 0b0000_0001
            } else {
                var done = false
                while (!done) {
                    // In the unordered path a repeated index 0 overwrites the earlier boolean, and
                    // any other index throws UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            isPictureInPictureAvailable = decodeBooleanElement(descriptor, 0)
                            bitField = bitField or 0b0000_0001
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }
        // Ensure all required fields are present
        if (bitField and 0b0000_0001 != 0b0000_0001) {
            // For example, a structure with no element leaves bitField at 0; 0 masked with 1
            // differs from 1, so this call throws and reports the missing element from the
            // descriptor.
            throwMissingFieldException(
                bitField, 0b0000_0001, descriptor
            )
        }
        
        // Only reached when the boolean was actually decoded, so both true and false here come
        // from the input.
        return PlayerEvent.PictureInPictureAvailabilityChanged(
            isPictureInPictureAvailable = isPictureInPictureAvailable,
        )
    }

    /**
     * Writes the single boolean at index 0, matching the one element declared in the descriptor.
     */
    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureAvailabilityChanged) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isPictureInPictureAvailable)
        }
    }
}
