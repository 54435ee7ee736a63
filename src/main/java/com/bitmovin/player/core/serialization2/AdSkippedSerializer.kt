package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.Ad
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

/**
 * The casts narrow the nullable polymorphic fallback to KSerializer<Ad>.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalSerializationApi::class)
object AdSkippedSerializer : KSerializer<PlayerEvent.AdSkipped> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdSkipped",
        ) {
        // The element is optional, so input without an ad key decodes to an event with a null ad.
        // Without a registered contextual serializer, Ad falls back to polymorphic serialization.
        element("ad", ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()).descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdSkipped {
        return decoder.decodeStructure(descriptor) {
            // ad starts as null, which is also the result when the element is absent.
            var ad: Ad? = null
            var read = false

            if (decodeSequentially()) {
                ad = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()))
                read = true
            } else {
                var quit = false
                while (!quit) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> quit = true
                        0 -> {
                            // Passing the value already read lets the format merge or replace it
                            // if the key repeats.
                            ad = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), ad)
                            read = true
                        }
                        else -> throw SerializationException("Unknown index: $index")
                    }
                }
            }
            if (read) {
                PlayerEvent.AdSkipped(ad)
            } else {
                PlayerEvent.AdSkipped(null)
            }
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdSkipped) {
        encoder.encodeStructure(descriptor) {
            // A null ad is left out unless the format encodes defaults. Decoding the missing key
            // yields null again, so the round trip holds.
            if (shouldEncodeElementDefault(descriptor, 0) || value.ad != null) {
                encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), value.ad)
            }
        }
    }
}
