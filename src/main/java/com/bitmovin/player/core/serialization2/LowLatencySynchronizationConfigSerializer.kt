/*
 * Converts LowLatencySynchronizationConfig to and from a three-element structure in which the two
 * thresholds are optional, with fallbacks of 1.0 and 4.0, and playbackRate is required.
 * deserialize starts from those fallbacks, overwrites whichever elements arrive and records them
 * in a bitmask. serialize leaves a threshold out when it equals its fallback, unless the format
 * asks for defaults, so decoding that output restores the same value.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object LowLatencySynchronizationConfigSerializer : KSerializer<LowLatencySynchronizationConfig> {
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.live.LowLatencySynchronizationConfig",
    ) {
        // Marked optional so decoders accept input without the thresholds; only playbackRate,
        // index 2, is required.
        element<Double>("playbackRateThreshold", isOptional = true)
        element<Double>("seekThreshold", isOptional = true)
        element<Float>("playbackRate")
    }

    override fun deserialize(decoder: Decoder): LowLatencySynchronizationConfig =
        decoder.decodeStructure(descriptor) {
            // Fallbacks used when a threshold is absent; they must stay equal to the values
            // compared against in serialize, or an omitted threshold would decode to a different
            // number.
            var playbackRateThreshold = 1.0
            var seekThreshold = 4.0
            // Placeholder only: when playbackRate is absent, the check below throws before this
            // value is used.
            var playbackRate = 0f
            // Bits 1, 2 and 4 mark the two thresholds and playbackRate; 7 means all three arrived.
            var seen = 0

            if (decodeSequentially()) {
                playbackRateThreshold = decodeDoubleElement(descriptor, 0)
                seekThreshold = decodeDoubleElement(descriptor, 1)
                playbackRate = decodeFloatElement(descriptor, 2)
                seen = 7
            } else {
                while (true) {
                    when (val elementIndex = decodeElementIndex(descriptor)) {
                        0 -> {
                            playbackRateThreshold = decodeDoubleElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            seekThreshold = decodeDoubleElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            playbackRate = decodeFloatElement(descriptor, 2)
                            seen = seen or 4
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown index $elementIndex")
                    }
                }
            }

            // Only playbackRate is required, the thresholds fall back to their defaults
            if ((seen and 4) != 4) {
                // Example: {"seekThreshold": 2.0} gives seen = 2, and 2 and 4 = 0, so decoding
                // fails naming playbackRate; {"playbackRate": 1.2} passes with thresholds 1.0 and
                // 4.0.
                throwMissingFieldException(seen, 4, descriptor)
            }

            LowLatencySynchronizationConfig(playbackRateThreshold, seekThreshold, playbackRate)
        }

    override fun serialize(encoder: Encoder, value: LowLatencySynchronizationConfig) =
        with(value) {
            encoder.encodeStructure(descriptor) {
                // shouldEncodeElementDefault is true when the format chooses to encode defaults,
                // and in that case the threshold is written even at 1.0.
                if (shouldEncodeElementDefault(descriptor, 0) || playbackRateThreshold != 1.0) {
                    encodeDoubleElement(descriptor, 0, playbackRateThreshold)
                }
                if (shouldEncodeElementDefault(descriptor, 1) || seekThreshold != 4.0) {
                    encodeDoubleElement(descriptor, 1, seekThreshold)
                }
                encodeFloatElement(descriptor, 2, playbackRate)
            }
        }
}
