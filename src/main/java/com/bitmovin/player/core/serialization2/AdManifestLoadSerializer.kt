/*
 * Reads and writes an AdManifestLoad event as a structure of two elements: a required ad config
 * and an optional ad break. Each element goes through a contextual serializer, which uses a
 * serializer registered for that class in the serializers module if one exists and otherwise falls
 * back to polymorphic serialization. Decoding records in a bit mask which elements arrived and
 * checks the mask after the structure ends. Encoding leaves out a null ad break unless the format
 * asks for defaults.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for [PlayerEvent.AdManifestLoad].
 * The ad config and the optional ad break are resolved contextually, falling back to polymorphic serialization.
 */
internal object AdManifestLoadSerializer : KSerializer<PlayerEvent.AdManifestLoad> {
    /**
     * Index 0 is adConfig and is required; index 1 is adBreak and is optional, so it may be
     * missing. Both the decode and encode paths refer to the elements by these indices.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdManifestLoad", null, 2).apply {
            addElement("adConfig", false)
            addElement("adBreak", true)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdManifestLoad {
        val output: CompositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 set means adConfig was read and bit 1 set means adBreak was read; for example,
        // input holding only adConfig leaves the mask at 1.
        var seenMask: Int
        var defaultAdBreak: AdBreak? = null
        var adConfig: AdConfig? = null
        var adBreak: AdBreak? = null
        // When the format decodes sequentially, both elements are read in descriptor order without
        // asking for indices, and both bits are set at once as 3.
        if (output.decodeSequentially()) {
            adConfig = output.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf()),
                adConfig,
            )
            adBreak =
                output.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(
                        AdBreak::class,
                        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                        arrayOf(),
                    ),
                    adBreak,
                )
            seenMask = 3
        } else {
            seenMask = 0
            var input: Boolean = true
            while (input) {
                // Returns the index of the next element present, or -1 when the structure has no
                // more elements; any other index is not in the descriptor and throws.
                val index: Int = output.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> input = false
                    0 -> {
                        adConfig =
                            output.decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf()),
                                adConfig,
                            )
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        adBreak =
                            output.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                ContextualSerializer(
                                    AdBreak::class,
                                    PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                                    arrayOf(),
                                ),
                                adBreak,
                            )
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        output.endStructure(descriptor)
        var decodedAdConfig = adConfig
        // A missing adConfig throws here and reports the mask. The adConfig serializer is
        // non-null, so the !! below cannot fail once this check passes.
        if (1 != (seenMask and 1)) throwMissingFieldException(seenMask, 1, descriptor)
        // If adBreak was never seen, it takes the default, which is null.
        adBreak = if ((seenMask and 2) != 0) adBreak else defaultAdBreak
        return PlayerEvent.AdManifestLoad(decodedAdConfig!!, adBreak)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdManifestLoad) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(AdConfig::class, PolymorphicSerializer(AdConfig::class), arrayOf()),
            value.adConfig,
        )
        // A null adBreak is written only when the format encodes defaults, which matches the
        // optional flag on element 1.
        if (output.shouldEncodeElementDefault(descriptor, 1) || null != value.adBreak) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                ContextualSerializer(
                    AdBreak::class,
                    PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
                    arrayOf(),
                ),
                value.adBreak,
            )
        }
        output.endStructure(descriptor)
    }
}
