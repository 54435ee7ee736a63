/*
 * Converts a PlayerEvent.AdClicked to and from a structure with one element, the click-through
 * URL, stored as a nullable string. The descriptor declares that element at index 0. deserialize
 * reads it either in sequential mode or through an index loop, records in a bit mask whether it
 * was read, and fails when it was not. serialize writes the element and then closes the structure.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object AdClickedSerializer : KSerializer<PlayerEvent.AdClicked> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdClicked", null, 1).apply {
            // Passing false marks the element as required, so input without clickThroughUrl is
            // rejected; an explicit null value still counts as present.
            addElement("clickThroughUrl", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdClicked {
        var clickThroughUrl: String? = null
        // Bit mask of the elements that have been read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the decoder supplies every element in descriptor order, so index
            // 0 is read directly and marked as seen without a loop.
            if (decodeSequentially()) {
                clickThroughUrl = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                seen = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // If the key is repeated, the later value replaces the earlier one and
                            // seen stays 1.
                            clickThroughUrl = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                String.serializer(),
                                clickThroughUrl
                            )
                            seen = 1
                        }
                        // The loop ends when the decoder reports no more elements; any index other
                        // than 0 throws UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // For example, empty input leaves seen at 0, so throwMissingFieldException reports
        // clickThroughUrl as missing.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.AdClicked(
            clickThroughUrl
        )
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdClicked) {
        with(encoder.beginStructure(descriptor)) {
            // A null URL is written as an encoded null instead of being left out, so the required
            // element is present when the value is read back.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.clickThroughUrl)
            endStructure(descriptor)
        }
    }
}
