/*
 * Converts PlayerEvent.VideoPlaybackQualityChanged to and from a two-element structure holding the
 * old and new video quality. Both qualities are resolved only through the format's contextual
 * serializers. Decoding marks each element in a bitmask and rejects input lacking either key,
 * though a key present with a null value is accepted. Encoding always writes both elements,
 * including nulls.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VideoPlaybackQualityChangedSerializer : KSerializer<PlayerEvent.VideoPlaybackQualityChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VideoPlaybackQualityChanged",
        ) {
        // Element 0, sourceQuality, carries oldVideoQuality, and element 1, targetQuality, carries
        // newVideoQuality. These names are the keys in the encoded form. With a null fallback, a
        // VideoQuality serializer must be registered in the format's module.
        element("sourceQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor)
        element("targetQuality", ContextualSerializer(VideoQuality::class, null, emptyArray()).descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VideoPlaybackQualityChanged {
        var oldQuality: VideoQuality? = null
        var newQuality: VideoQuality? = null
        // Bit 0 marks that oldQuality was read, and bit 1 marks that newQuality was read.
        var seen = 0

        with(decoder.beginStructure(descriptor)) {
            if (decodeSequentially()) {
                oldQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()))
                newQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()))
                // Sequential formats deliver both elements in order, so both bits are set at once.
                seen = 3
            } else {
                var quit = false
                while (!quit) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> quit = true
                        0 -> {
                            // The earlier oldQuality is passed as the previous value, so a
                            // repeated key is decoded with that result available.
                            oldQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), oldQuality)
                            seen = seen or 1
                        }
                        1 -> {
                            newQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), newQuality)
                            seen = seen or 2
                        }
                        else -> throw SerializationException("Unknown index: $index")
                    }
                }
            }
            endStructure(descriptor)
        }
        // Both elements are required.
        if ((seen and 3) != 3) {
            // For example, input with only sourceQuality gives seen = 1; 1 and 3 is 1, so the
            // exception reports targetQuality as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        return PlayerEvent.VideoPlaybackQualityChanged(oldQuality, newQuality)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.VideoPlaybackQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // Old is written at index 0 and new at index 1, the same order deserialize reads them
            // and passes them to the constructor. Swapping either side would exchange the two
            // qualities.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
        }
    }
}
