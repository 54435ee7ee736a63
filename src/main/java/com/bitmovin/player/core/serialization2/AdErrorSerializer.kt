/*
 * Converts PlayerEvent.AdError to and from a four-element structure: adItem, code, message and
 * adConfig, at indices 0 to 3. Both deserialize and serialize use these same indices. AdItem is
 * resolved only through the format's contextual serializers. AdConfig falls back to a nullable
 * polymorphic serializer when no contextual one is registered. Decoding records each element it
 * reads in a bitmask and rejects input that lacks any of the first three. Encoding always writes
 * the first three, and writes adConfig only when it is set or when the format asks for defaults.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdErrorSerializer : KSerializer<PlayerEvent.AdError> {
    /**
     * The element positions here are the indices used by every decode and encode call below.
     * Reordering or inserting elements must be mirrored there, and doing so changes the layout
     * read in sequential mode. Only adConfig is optional, which is what lets serialize leave it
     * out.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdError") {
        element("adItem", ContextualSerializer(AdItem::class, null, emptyArray()).descriptor)
        element("code", Int.serializer().descriptor)
        element("message", String.serializer().descriptor)
        // The nullable polymorphic serializer is cast to KSerializer<AdConfig> to fit the fallback
        // parameter of ContextualSerializer. It is used when the format's module has no contextual
        // entry for AdConfig.
        element(
            "adConfig",
            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()).descriptor,
            isOptional = true,
        )
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdError {
        var ad: AdItem? = null
        var code = 0
        var message: String? = null
        var config: AdConfig? = null
        // Bit i of seen is set once element i has been decoded; for example, reading only adItem
        // and message gives 1 or 4 = 5.
        var seen = 0

        with(decoder.beginStructure(descriptor)) {
            // Formats that report sequential decoding supply every element in descriptor order, so
            // all four are read directly and seen becomes 15, with all four bits set.
            if (decodeSequentially()) {
                ad = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()))
                code = decodeIntElement(descriptor, 1)
                message = decodeNullableSerializableElement(descriptor, 2, String.serializer())
                config = decodeNullableSerializableElement(descriptor, 3, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()))
                seen = 15
            } else {
                var quit = false
                while (!quit) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> quit = true
                        0 -> {
                            // Passing the current ad as the previous value means a repeated key is
                            // decoded again with the earlier result available to the serializer.
                            ad = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), ad)
                            seen = seen or 1
                        }
                        1 -> {
                            code = decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            message = decodeNullableSerializableElement(descriptor, 2, String.serializer(), message)
                            seen = seen or 4
                        }
                        3 -> {
                            config = decodeNullableSerializableElement(descriptor, 3, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()), config)
                            seen = seen or 8
                        }
                        else -> throw SerializationException("Unknown index: $index")
                    }
                }
            }
            endStructure(descriptor)
        }
        // adItem, code and message are required; adConfig is optional.
        if ((seen and 7) != 7) {
            // Masking with 7 ignores the adConfig bit. With seen = 5, the result 5 differs from 7,
            // and the exception names code as missing, taking the name from the descriptor.
            throwMissingFieldException(seen, 7, descriptor)
        }

        // A key that is present with a null value still passes the mask check, so ad and message
        // may be null here. code holds the value decoded from element 1, since the check
        // guarantees it was read.
        return PlayerEvent.AdError(ad, code, message, config)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdError) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdItem::class, null, emptyArray()), value.adItem)
            encodeIntElement(descriptor, 1, value.code)
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
            // shouldEncodeElementDefault follows the format's encode-defaults setting. When that
            // setting is off and adConfig is null, the key is left out, and decoding then leaves
            // config null, so the value comes back unchanged.
            if (shouldEncodeElementDefault(descriptor, 3) || value.adConfig != null) {
                encodeNullableSerializableElement(descriptor, 3, ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class).nullable as KSerializer<AdConfig>, emptyArray()), value.adConfig)
            }
        }
    }
}
