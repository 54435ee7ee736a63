/*
 * Converts PlayerEvent.AdLinearityChanged to and from a structure with one element, the isLinear
 * boolean at index 0. serialize hands off to encodeValue, which writes that element. deserialize
 * reads it back either in fixed order or by index lookup, and rejects input that lacks it.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdLinearityChangedSerializer : KSerializer<PlayerEvent.AdLinearityChanged> {
    /**
     * The element is added with isOptional false, so deserialize treats a missing isLinear as an
     * error instead of keeping the false starting value.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged", null, 1).apply {
            addElement("isLinear", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdLinearityChanged {
        val composite = decoder.beginStructure(descriptor)
        var isLinear = false
        // Bit mask of the elements that were decoded
        var seen = 0

        // Sequential decoding means the format delivers every element in descriptor order, so the
        // single element is read directly and marked seen without asking for an index.
        if (composite.decodeSequentially()) {
            isLinear = composite.decodeBooleanElement(descriptor, 0)
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        isLinear = composite.decodeBooleanElement(descriptor, 0)
                        seen = 1
                    }
                    -1 -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)
        // With one element the mask is either 0 or 1. A value of 0, for example from an empty
        // object, means isLinear never appeared and fails here.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return PlayerEvent.AdLinearityChanged(isLinear)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isLinear)
        }
    }
}
