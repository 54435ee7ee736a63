/*
 * Converts PlayerEvent.AdStarted to and from a structured form with kotlinx.serialization, using a
 * hand-built class descriptor of eight elements. Both deserialize and serialize address elements
 * by their descriptor index, so the order of elements must stay the same in all three places.
 * deserialize accepts either sequential or index-driven input. It records each element it reads as
 * one bit in a flag mask and requires every element except the last. serialize writes the first
 * seven elements every time, and writes the ad element only when the format asks for defaults or
 * an ad is present.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdSourceType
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
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AdStartedSerializer : KSerializer<PlayerEvent.AdStarted> {
    /**
     * Indices 0 to 6 follow declaration order and map to bits 0 to 6 of the decode flag mask. "ad"
     * at index 7 is marked optional, so formats may leave it out, and that is why the required
     * mask is 0x7F rather than 0xFF.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.AdStarted") {
        element<AdSourceType?>("clientType")
        element<String?>("clickThroughUrl")
        element<Int>("indexInQueue")
        element<Double>("duration")
        element<Double>("timeOffset")
        element<String?>("position")
        element<Double>("skipOffset")
        // The ad element takes its descriptor from a polymorphic serializer, so its encoded shape
        // depends on which Ad subclasses the format's serializers module registers.
        element("ad", PolymorphicSerializer(Ad::class).descriptor, isOptional = true)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdStarted {
        return decoder.decodeStructure(descriptor) {
            // Bit i is set once element i has been read. The locals start at defaults only so that
            // they are definitely assigned; the mask, not these values, decides whether a field
            // was present.
            var flags = 0
            var clientType: AdSourceType? = null
            var clickThroughUrl: String? = null
            var indexInQueue: Int = 0
            var duration: Double = 0.0
            var timeOffset: Double = 0.0
            var position: String? = null
            var skipOffset: Double = 0.0
            var ad: Ad? = null
            // In sequential mode the format supplies every element in descriptor order, so each
            // one is read by its index and all eight bits are set at once.
            if (decodeSequentially()) { // sequential decoding protocol
                // ContextualSerializer lets the format's serializers module supply an AdSourceType
                // serializer, and falls back to the generated nullable serializer given here when
                // none is registered.
                clientType = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()))
                clickThroughUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer())
                indexInQueue = decodeIntElement(descriptor, 2)
                duration = decodeDoubleElement(descriptor, 3)
                timeOffset = decodeDoubleElement(descriptor, 4)
                position = decodeNullableSerializableElement(descriptor, 5, String.serializer())
                skipOffset = decodeDoubleElement(descriptor, 6)
                ad = decodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()))
                flags = 0b11111111
            } else {
                while (true) {
                    // Non-sequential formats report indices in any order. Passing the current
                    // value as the last argument lets a repeated key build on what was already
                    // read, and any index outside 0..7 is rejected.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            clientType = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), clientType)
                            flags = flags or 0b1
                        }
                        1 -> {
                            clickThroughUrl = decodeNullableSerializableElement(descriptor, 1, String.serializer(), clickThroughUrl)
                            flags = flags or 0b10
                        }
                        2 -> {
                            indexInQueue = decodeIntElement(descriptor, 2)
                            flags = flags or 0b100
                        }
                        3 -> {
                            duration = decodeDoubleElement(descriptor, 3)
                            flags = flags or 0b1000
                        }
                        4 -> {
                            timeOffset = decodeDoubleElement(descriptor, 4)
                            flags = flags or 0b10000
                        }
                        5 -> {
                            position = decodeNullableSerializableElement(descriptor, 5, String.serializer(), position)
                            flags = flags or 0b100000
                        }
                        6 -> {
                            skipOffset = decodeDoubleElement(descriptor, 6)
                            flags = flags or 0b1000000
                        }
                        7 -> {
                            ad = decodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), ad)
                            flags = flags or 0b10000000
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $index")
                    }
                }
            }

            // "ad" is optional, only the first seven elements are required
            if ((flags and 0x7F) != 0x7F) {
                // Example: input that lacks "position" but carries "ad" gives flags 0b11011111.
                // Masked with 0x7F that is 0x5F, so bit 5 is reported missing. Input that lacks
                // only "ad" gives 0x7F and passes.
                throwMissingFieldException(flags, 0x7F, descriptor)
            }

            // ad is kept only when bit 7 is set. When the element never appeared, the local is
            // still null, so the result is null either way.
            PlayerEvent.AdStarted(
                clientType = clientType,
                clickThroughUrl = clickThroughUrl,
                indexInQueue = indexInQueue,
                duration = duration,
                timeOffset = timeOffset,
                position = position,
                skipOffset = skipOffset,
                ad = ad.takeIf { flags and 0b10000000 != 0 },
            )
        }
    }

    /**
     * Writes elements in descriptor order by index. Nullable elements are written even when null,
     * with the one exception of ad.
     */
    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.AdStarted
    ) {
        encoder.encodeStructure(descriptor) {
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AdSourceType::class, AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), value.clientType)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.clickThroughUrl)
            encodeIntElement(descriptor, 2, value.indexInQueue)
            encodeDoubleElement(descriptor, 3, value.duration)
            encodeDoubleElement(descriptor, 4, value.timeOffset)
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.position)
            encodeDoubleElement(descriptor, 6, value.skipOffset)
            // Skipping a null ad when the format does not encode defaults matches deserialize,
            // which does not require bit 7.
            if (shouldEncodeElementDefault(descriptor, 7) || value.ad != null) {
                encodeNullableSerializableElement(descriptor, 7, ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), value.ad)
            }
        }
    }
}
