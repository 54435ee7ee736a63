/*
 * Reads and writes a CastWaitingForDevice event as a structure with one required element, the cast
 * payload. The payload's serializer is looked up in the serializers module through a contextual
 * serializer with no fallback. Decoding reads the element either in sequence or by index, records
 * whether it was seen, and throws if it was not.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import kotlinx.serialization.ContextualSerializer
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
 * Serializer for [PlayerEvent.CastWaitingForDevice], resolving the cast payload contextually.
 */
internal object CastWaitingForDeviceSerializer : KSerializer<PlayerEvent.CastWaitingForDevice> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice", null, 1).apply {
            addElement("castPayload", false)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.CastWaitingForDevice {
        val output: CompositeDecoder = decoder.beginStructure(descriptor)
        // 1 means castPayload was read; a value of 0 after decoding means it was absent, which
        // makes the check below throw.
        var seenMask = 0
        var castPayload: CastPayload? = null
        // Formats that decode sequentially give the element directly, so it counts as seen without
        // asking for an index.
        if (output.decodeSequentially()) {
            castPayload =
                output.decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(CastPayload::class),
                    castPayload,
                )
            seenMask = 1
        } else {
            var decodedMask = 0
            var input: Boolean
            input = true
            while (input) {
                // -1 ends the loop; index 0 is the only element in the descriptor, so any other
                // index throws.
                val index: Int = output.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> input = false
                    0 -> {
                        castPayload =
                            output.decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(CastPayload::class),
                                castPayload,
                            )
                        decodedMask = 1
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
            seenMask = decodedMask
        }
        output.endStructure(descriptor)
        // Only a mask of exactly 1 passes. Because the payload serializer is non-null, the !!
        // below cannot fail once this check passes.
        if (1 != seenMask) throwMissingFieldException(seenMask, 1, descriptor)
        return PlayerEvent.CastWaitingForDevice(castPayload = castPayload!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastWaitingForDevice) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // The element is required, so it is always written and needs no presence check.
        output.encodeSerializableElement(descriptor, 0, ContextualSerializer(CastPayload::class), value.castPayload)
        output.endStructure(descriptor)
    }
}
