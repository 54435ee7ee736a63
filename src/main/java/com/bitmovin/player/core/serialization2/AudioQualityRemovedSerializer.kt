/*
 * Converts an audio-quality-removed source event to and from a structure with one element,
 * audioQuality, whose serializer is looked up at runtime in the format's serializers module.
 * serialize forwards to encode, which writes element 0. deserialize reads that element in one pass
 * or by index, then rebuilds the event and fails if the element never appeared.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object AudioQualityRemovedSerializer : KSerializer<SourceEvent.AudioQualityRemoved> {
    /**
     * No fallback is given, so the SerializersModule of the encoder or decoder must register a
     * serializer for AudioQuality, or both directions throw.
     */
    private val audioQualitySerializer = ContextualSerializer(AudioQuality::class, null, emptyArray())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualityRemoved") {
        element("audioQuality", audioQualitySerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) {
        encode(encoder, value)
    }

    fun encode(encoder: Encoder, value: SourceEvent.AudioQualityRemoved) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, audioQualitySerializer, value.audioQuality)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityRemoved {
        var audioQuality: AudioQuality? = null

        decoder.decodeStructure(descriptor) {
            // Formats that return true here promise every element in declared order, so element 0
            // is read directly without asking for an index.
            if (decodeSequentially()) {

                audioQuality = decodeSerializableElement(descriptor, 0, audioQualitySerializer)

            } else {
                while (true) {
                    val index = decodeElementIndex(descriptor)
                    if (index == CompositeDecoder.DECODE_DONE) break

                    when (index) {
                        // A repeated key overwrites the earlier value, which is also passed in as
                        // previousValue for formats that merge.
                        0 -> audioQuality = decodeSerializableElement(descriptor, 0, audioQualitySerializer, audioQuality)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // A null here means index 0 was never decoded, as with an empty object {}. That case is
        // reported as a missing audioQuality under this descriptor's serial name.
        return SourceEvent.AudioQualityRemoved(
            audioQuality = audioQuality ?: throw MissingFieldException(
                listOf("audioQuality"),
                descriptor.serialName,
            ),
        )
    }
}
