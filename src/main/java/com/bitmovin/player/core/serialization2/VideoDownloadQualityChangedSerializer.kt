/*
 * Converts SourceEvent.VideoDownloadQualityChanged to and from a structure with two elements,
 * sourceQuality and targetQuality, both nullable VideoQuality. Each VideoQuality goes through a
 * ContextualSerializer with no fallback, so the serializers module given to the format has to
 * supply one for VideoQuality. deserialize records the elements it reads in the bit mask seen and
 * requires both. serialize writes oldVideoQuality as element 0 and newVideoQuality as element 1,
 * and deserialize passes them back to the constructor in that same positional order.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VideoDownloadQualityChangedSerializer : KSerializer<SourceEvent.VideoDownloadQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.SourceEvent.VideoDownloadQualityChanged",
            null,
            2
        ).apply {
            // Both elements are required. A quality that is present but null is accepted, while a
            // missing key makes decoding fail.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoDownloadQualityChanged {
        var sourceQuality: VideoQuality? = null
        var targetQuality: VideoQuality? = null
        // Bit mask of the elements that have been read
        var seen = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // A new ContextualSerializer is built for each element, with no fallback and no
                // type-argument serializers.
                sourceQuality = decodeNullableSerializableElement<VideoQuality>(
                    descriptor,
                    0,
                    ContextualSerializer(VideoQuality::class, null, emptyArray()),
                    null
                )
                targetQuality = decodeNullableSerializableElement<VideoQuality>(
                    descriptor,
                    1,
                    ContextualSerializer(VideoQuality::class, null, emptyArray()),
                    null
                )
                // Sequential decoding reads both elements, so both bits are set at once.
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            sourceQuality = decodeNullableSerializableElement<VideoQuality>(
                                descriptor,
                                index,
                                ContextualSerializer(VideoQuality::class, null, emptyArray()),
                                sourceQuality
                            )
                            // Bit 1 marks sourceQuality as read; OR keeps any bit set earlier.
                            seen = seen or 1
                        }
                        1 -> {
                            targetQuality = decodeNullableSerializableElement<VideoQuality>(
                                descriptor,
                                index,
                                ContextualSerializer(VideoQuality::class, null, emptyArray()),
                                targetQuality
                            )
                            // Bit 2 marks targetQuality as read. Reading both in either order
                            // gives 3.
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Because the infix and binds tighter than !=, this tests (seen and 3). For example, input
        // with only targetQuality gives 2, which is not 3, so sourceQuality is reported missing.
        if (seen and 3 != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Arguments are positional: element 0 becomes the first constructor argument and element 1
        // the second.
        return SourceEvent.VideoDownloadQualityChanged(
            sourceQuality,
            targetQuality
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoDownloadQualityChanged) {
        with(encoder.beginStructure(descriptor)) {
            // Element 0, named sourceQuality in the descriptor, is taken from oldVideoQuality.
            // Element 1, named targetQuality, is taken from newVideoQuality.
            encodeNullableSerializableElement<VideoQuality>(descriptor, 0, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.oldVideoQuality)
            encodeNullableSerializableElement<VideoQuality>(descriptor, 1, ContextualSerializer(VideoQuality::class, null, emptyArray()), value.newVideoQuality)
            endStructure(descriptor)
        }
    }
}
