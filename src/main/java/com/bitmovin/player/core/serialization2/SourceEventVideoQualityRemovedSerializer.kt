/*
 * Serializes SourceEvent.VideoQualityRemoved as a structure with one required element,
 * videoQuality, at index 0. The nested VideoQuality goes through a ContextualSerializer on both
 * encoding and decoding, so the format's serializers module decides how it is written. deserialize
 * records the element in a one-bit mask and builds the event only once it has been seen.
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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SourceEventVideoQualityRemovedSerializer : KSerializer<SourceEvent.VideoQualityRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved", null, 1).apply {
            addElement("videoQuality", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityRemoved {
        val composite = decoder.beginStructure(descriptor)
        // This starts as null and stays null only when the element is absent. The seen check below
        // turns that case into a missing-field error before videoQuality!! runs.
        var videoQuality: VideoQuality? = null
        // Bit mask of the elements that were decoded
        var seen = 0

        if (composite.decodeSequentially()) {
            videoQuality = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(VideoQuality::class, null, emptyArray()),
            )
            seen = 1
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        // Passing the earlier videoQuality as the previous value lets the element
                        // decoder merge a repeated key. seen is set to 1 instead of OR-ed because
                        // there is only one bit.
                        videoQuality = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(VideoQuality::class, null, emptyArray()),
                            videoQuality,
                        )
                        seen = 1
                    }
                    -1 -> break@loop
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        composite.endStructure(descriptor)
        // seen is 0 when the input structure closed without a videoQuality entry, for example an
        // empty object, and 1 otherwise.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return SourceEvent.VideoQualityRemoved(videoQuality!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityRemoved) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: SourceEvent.VideoQualityRemoved) {
        encoder.encodeStructure(descriptor) {
            // This uses the same contextual lookup as decoding, so encoding also needs a
            // VideoQuality serializer registered in the module.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(VideoQuality::class, null, emptyArray()),
                value.videoQuality,
            )
        }
    }
}
