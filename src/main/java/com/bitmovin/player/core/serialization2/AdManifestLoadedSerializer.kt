/*
 * Encodes and decodes the AdManifestLoaded player event as a structure of three elements: a
 * contextual adConfig, an optional nullable contextual adBreak and a Long downloadTime. The
 * descriptor fixes the element indices 0, 1 and 2, and serialize and deserialize both use them.
 * Adding or reordering an element therefore means changing all three places together. Decoding
 * records each element it reads as a bit in a mask and fails unless adConfig and downloadTime were
 * both present.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

// The nullable polymorphic fallback is cast only to satisfy ContextualSerializer's type parameter.
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AdManifestLoadedSerializer : KSerializer<PlayerEvent.AdManifestLoaded> {
    override val descriptor = buildClassSerialDescriptor(
        serialName = "com.bitmovin.player.api.event.PlayerEvent.AdManifestLoaded"
    ) {
        // This element is contextual: at runtime the format's serializers module is asked for an
        // AdConfig serializer, and the polymorphic serializer is used only when none is registered
        // there.
        element(
            "adConfig",
            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()).descriptor,
        )
        // Marked optional so input may leave adBreak out. Deserialize then keeps it null, and its
        // bit (2) is not part of the required mask.
        element(
            "adBreak",
            ContextualSerializer(
                AdBreak::class,
                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                emptyArray(),
            ).descriptor,
            isOptional = true,
        )
        element("downloadTime", serialDescriptor<Long>())
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoaded) =
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                value.adConfig,
            )
            // Writes adBreak when it is non-null, or when the format is set to encode default
            // values, in which case a null is written. Otherwise the key is left out of the
            // output.
            if (shouldEncodeElementDefault(descriptor, 1) || value.adBreak != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        emptyArray(),
                    ),
                    value.adBreak,
                )
            }
            encodeLongElement(descriptor, 2, value.downloadTime)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoaded {
        val composite = decoder.beginStructure(descriptor)
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        var downloadTime = 0L
        // Bit mask of decoded elements: 1 for adConfig, 2 for adBreak and 4 for downloadTime.
        var seen = 0
        // Formats that promise every element in declaration order skip the index loop, so all
        // three bits are set at once (7).
        if (composite.decodeSequentially()) {
            adConfig = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                null,
            )
            adBreak = composite.decodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(
                    AdBreak::class,
                    PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                    emptyArray(),
                ),
                null,
            )
            downloadTime = composite.decodeLongElement(descriptor, 2)
            seen = 7
        } else {
            // Otherwise elements arrive by index in any order until DECODE_DONE, and an index
            // outside 0..2 raises UnknownFieldException.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // The earlier value is passed in, so if a key repeats, the decoder can
                        // merge with or replace what was already read.
                        adConfig = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), emptyArray()),
                            adConfig,
                        )
                        seen = seen or 1
                    }
                    1 -> {
                        adBreak = composite.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            ContextualSerializer(
                                AdBreak::class,
                                PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                emptyArray(),
                            ),
                            adBreak,
                        )
                        seen = seen or 2
                    }
                    2 -> {
                        downloadTime = composite.decodeLongElement(descriptor, 2)
                        seen = seen or 4
                    }
                    CompositeDecoder.DECODE_DONE -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure before validation, so the decoder finishes this object's input even
        // when a field turns out to be missing.
        composite.endStructure(descriptor)
        // adConfig and downloadTime are required
        if ((seen and 5) != 5) {
            // Example: input holding only adConfig and adBreak gives seen 3, and 3 and 5 is 1, so
            // the exception reports downloadTime (index 2) as missing.
            throwMissingFieldException(seen, 5, descriptor)
        }
        // Bit 1 was checked above, so adConfig was assigned and the assertion holds. adBreak may
        // still be null.
        return PlayerEvent.AdManifestLoaded(adConfig!!, adBreak, downloadTime)
    }
}
