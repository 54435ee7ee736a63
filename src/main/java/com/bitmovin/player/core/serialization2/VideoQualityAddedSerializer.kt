/*
 * Encodes and decodes the video-quality-added source event as a structure with one element,
 * videoQuality. That element's serializer is resolved at runtime through ContextualSerializer.
 * serialize writes the element at index 0. deserialize reads it either in sequential mode or by
 * looping over element indices, records its presence in a bit mask and rejects unknown indices. A
 * missing element raises a missing-field error before the event is built.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VideoQualityAddedSerializer : KSerializer<SourceEvent.VideoQualityAdded> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(serialName = "com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded") {
            // The contextual descriptor means the VideoQuality serializer must be resolvable from
            // the serializers module of the format in use.
            element(
                elementName = "videoQuality",
                descriptor = ContextualSerializer(VideoQuality::class).descriptor,
            )
        }

    override fun serialize(
        encoder: Encoder,
        value: SourceEvent.VideoQualityAdded,
    ) {
        with(encoder) {
            encodeStructure(descriptor) {
                // Index 0 must match the position of videoQuality in the descriptor above.
                encodeSerializableElement(
                    descriptor = descriptor,
                    index = 0,
                    serializer = ContextualSerializer(VideoQuality::class),
                    value = value.videoQuality,
                )
            }
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityAdded {
        // Declared outside decodeStructure so the decoded value remains available after the
        // structure has ended.
        var quality: VideoQuality? = null
        // Bit mask of the decoded elements
        var seen = 0
        with(decoder) {
            quality = decodeStructure(descriptor) {
                var videoQuality: VideoQuality? = null
                // In sequential mode the format supplies elements in order without indices, so the
                // single element is read directly.
                if (decodeSequentially()) {
                    videoQuality = decodeSerializableElement(
                        descriptor = descriptor,
                        index = 0,
                        deserializer = ContextualSerializer(VideoQuality::class),
                        previousValue = null,
                    )
                    seen = 1
                } else {
                    while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                // Passing the earlier value as previousValue means a repeated
                                // videoQuality entry is read again, and the serializer receives
                                // the prior value.
                                videoQuality = decodeSerializableElement(
                                    descriptor = descriptor,
                                    index = index,
                                    deserializer = ContextualSerializer(VideoQuality::class),
                                    previousValue = videoQuality,
                                )
                                // Setting bit 0 records the element, and with one element the
                                // complete mask is 1.
                                seen = 1
                            }

                            else -> throw UnknownFieldException(index)
                        }
                    }
                }
                videoQuality
            }
        }
        // For example, the input {} leaves seen at 0. Since 0 != 1, the exception reports
        // videoQuality as missing, using the descriptor.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The non-null assertion relies on the check above, because seen becomes 1 only after a
        // value was decoded.
        return SourceEvent.VideoQualityAdded(quality!!)
    }
}
