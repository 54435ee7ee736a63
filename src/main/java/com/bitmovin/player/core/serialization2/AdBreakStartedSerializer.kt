/*
 * Converts PlayerEvent.AdBreakStarted to and from a structure with one optional element, adBreak,
 * at index 0. The descriptor fixes the serial name and index that both methods use. The adBreak
 * value goes through a contextual serializer that falls back to nullable polymorphic handling.
 * Decoding accepts both sequential and index-driven formats and rejects unknown indices. Encoding
 * writes the element only when it is non-null or the format asks for defaults.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * AdBreakStartedSerializer handles serialization and deserialization of
 * AdBreakStarted objects.
 *
 */
object AdBreakStartedSerializer : KSerializer<PlayerEvent.AdBreakStarted> {

    /**
     * The serial name is the event's fully qualified name, and element index 0 is the slot both
     * methods read and write; isOptional lets input omit it.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdBreakStarted") {
        element<AdBreak?>("adBreak", isOptional = true)
    }

    // Contextual lookup for AdBreak, falling back to a nullable polymorphic serializer
    @OptIn(ExperimentalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    private val adBreakSerializer = ContextualSerializer(
        AdBreak::class,
        PolymorphicSerializer(AdBreak::class).nullable as KSerializer<AdBreak>,
        emptyArray(),
    )

    /**
     * Reads the single adBreak element, if present, and wraps it in a new event.
     */
    override fun deserialize(decoder: Decoder): PlayerEvent.AdBreakStarted {
        val descriptor = descriptor
        return decoder.decodeStructure(descriptor) {
            var adBreak: AdBreak? = null
            // Records whether index 0 appeared at all, so that input with no adBreak element
            // yields an event with a null adBreak.
            var adBreakIsDefined = false
            // Sequential formats deliver elements in descriptor order without indices, so element
            // 0 is read directly and counted as present.
            if (decodeSequentially()) {
                adBreak = decodeNullableSerializableElement(descriptor, 0, adBreakSerializer)
                adBreakIsDefined = true
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            adBreakIsDefined = true
                            // The value decoded so far is passed as the previous value, so a
                            // repeated adBreak key is decoded with the earlier result available.
                            adBreak = decodeNullableSerializableElement(descriptor, 0, adBreakSerializer, adBreak)
                        }
                        // DECODE_DONE ends the loop; every other index throws, so with one element
                        // any index except 0 is an error.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.AdBreakStarted(if (adBreakIsDefined) adBreak else null)
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdBreakStarted) {
        val descriptor = descriptor

        encoder.encodeStructure(descriptor) {
            // Example: with adBreak null and a format that does not encode defaults, nothing is
            // written and the output is an empty structure; decoding it gives null again.
            if (shouldEncodeElementDefault(descriptor, 0) || value.adBreak != null) {
                encodeNullableSerializableElement(descriptor, 0, adBreakSerializer, value.adBreak)
            }
            Unit
        }
    }
}
