/*
 * Encodes and decodes the AdQuartile player event as a structure with one required element, the
 * quartile, at index 0. The quartile goes through the serializer returned by
 * serializer<AdQuartile>(), and the descriptor element comes from that same serializer. Decoding
 * fails with a missing-field exception when the quartile never appears.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object AdQuartileSerializer : KSerializer<PlayerEvent.AdQuartile> {
    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.AdQuartile",
    ) {
        element("quartile", serialDescriptor<AdQuartile>())
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdQuartile) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, serializer<AdQuartile>(), value.quartile)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdQuartile {
        val composite = decoder.beginStructure(descriptor)
        var quartile: AdQuartile? = null
        // Assigned in both branches below: 1 once the quartile has been decoded, otherwise 0.
        var seen: Int

        // Sequential formats deliver the only element directly, so it is marked as seen without
        // looping.
        if (composite.decodeSequentially()) {
            quartile = composite.decodeSerializableElement(descriptor, 0, serializer<AdQuartile>(), null)
            seen = 1
        } else {
            seen = 0
            // Reads indices until DECODE_DONE. A repeated quartile is decoded again with the
            // earlier value passed in, and any other index raises UnknownFieldException.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        quartile = composite.decodeSerializableElement(descriptor, 0, serializer<AdQuartile>(), quartile)
                        seen = 1
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // An empty object reaches this check with seen 0 and is rejected, with quartile named as
        // the missing field.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }

        return PlayerEvent.AdQuartile(quartile!!)
    }
}
