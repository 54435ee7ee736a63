/*
 * Reads and writes a VrStereoChanged event as a one-element structure holding the stereo flag.
 * Deserialize accepts sequential or indexed element order, uses seen to record whether element 0
 * was read, and throws when it was not. Serialize always writes the flag taken from isStereo.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VrStereoChangedSerializer : KSerializer<PlayerEvent.VrStereoChanged> {
    /**
     * No serializer is passed to the descriptor, and its single element, stereo, is marked
     * required.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.VrStereoChanged", null, 1).apply {
            addElement("stereo", isOptional = false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrStereoChanged {
        val input = decoder.beginStructure(descriptor)
        // False only initializes the local; since the element is required, this value is never
        // returned unread.
        var stereo = false
        var seen = 0
        if (input.decodeSequentially()) {
            stereo = input.decodeBooleanElement(descriptor, 0)
            seen = 1
        } else {
            while (true) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> {
                        break
                    }

                    0 -> {
                        stereo = input.decodeBooleanElement(descriptor, 0)
                        seen = 1
                    }

                    else -> {
                        // Any index other than 0 that the decoder reports stops decoding.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        input.endStructure(descriptor)
        // The "stereo" element is required
        if (1 != seen) {
            // Example: an input with no stereo element leaves seen at 0, which differs from 1, so
            // this throws with mask 1.
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.VrStereoChanged(stereo)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrStereoChanged) {
        val output = encoder.beginStructure(descriptor)
        output.encodeBooleanElement(descriptor, 0, value.isStereo)
        output.endStructure(descriptor)
    }
}
