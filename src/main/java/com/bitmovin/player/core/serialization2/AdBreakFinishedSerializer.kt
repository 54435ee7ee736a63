/*
 * Converts a PlayerEvent.AdBreakFinished to and from a one-element structure whose only element,
 * adBreak, may be absent. Encoding writes that element only when the format asks for default
 * values or the ad break is non-null. Decoding handles both sequential formats and formats that
 * report element indexes, and yields a null ad break whenever the element never appears. Every
 * adBreak read and write uses the same serializer setup that the descriptor declares.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

// AdBreak is resolved contextually, falling back to nullable polymorphic serialization
@OptIn(ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
internal object AdBreakFinishedSerializer : KSerializer<PlayerEvent.AdBreakFinished> {
    /**
     * The element is marked optional, so input without adBreak decodes without error and is not
     * reported as a missing field.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished") {
        element(
            "adBreak",
            ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()).descriptor,
            isOptional = true
        )
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakFinished) {
        encoder.encodeStructure(descriptor) {
            // With a format that encodes defaults, a null ad break is written out explicitly.
            // Otherwise a null ad break is left out of the output entirely.
            if (shouldEncodeElementDefault(descriptor, 0) || value.adBreak != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                    value.adBreak
                )
            }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakFinished {
        var inputAdBreak: AdBreak? = null
        // The decodeStructure block returns the decoded value, which replaces the initial null.
        inputAdBreak = decoder.decodeStructure(descriptor) {
            var hasField0 = false
            var fieldValue0: AdBreak? = null
            // When the decoder reads sequentially, elements come in descriptor order with no index
            // lookup, so index 0 is read directly.
            if (decodeSequentially()) {
                fieldValue0 = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                    null
                )
                hasField0 = true
            } else {
                var complete = false
                while (!complete) {
                    // The loop reads indexes until DECODE_DONE. Any index other than 0 is
                    // rejected, because the descriptor has only one element.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value read so far is passed as the previous value, so a repeated
                            // adBreak key is decoded again rather than skipped.
                            fieldValue0 = decodeNullableSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>, emptyArray()),
                                fieldValue0
                            )
                            hasField0 = true
                        }
                        CompositeDecoder.DECODE_DONE -> complete = true
                        else -> throw SerializationException("Unknown element index $index")
                    }
                }
            }
            // If the element never appeared, the result is null, which matches the null default of
            // the ad break.
            if (hasField0) fieldValue0 else null
        }
        return PlayerEvent.AdBreakFinished(adBreak = inputAdBreak)
    }
}
