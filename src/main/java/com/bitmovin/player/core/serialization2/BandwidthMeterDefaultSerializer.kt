/*
 * Converts BandwidthMeterType.Default to and from a one-element structure holding
 * bandwidthEstimateWeightLimit, with 2000 as the default on both sides. serialize hands off to
 * encodeValue, which leaves the element out when it equals 2000 unless the format asks for
 * defaults. deserialize puts 2000 back when the element is missing, so a value of 2000 comes out
 * the same either way.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object BandwidthMeterDefaultSerializer : KSerializer<BandwidthMeterType.Default> {
    /**
     * The element is optional, so input without the key is accepted. Index 0 is the position that
     * encodeValue and deserialize both use for it.
     */
    override val descriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.BandwidthMeterType.Default") {
            element(
                "bandwidthEstimateWeightLimit",
                Int.serializer().descriptor,
                isOptional = true,
            )
        }

    fun encodeValue(encoder: Encoder, value: BandwidthMeterType.Default) {
        encoder.encodeStructure(descriptor) {
            // Example: under a format that omits defaults, a limit of 2000 writes nothing and a
            // limit of 3000 is written. This 2000 must match the fallback in deserialize.
            if (shouldEncodeElementDefault(descriptor, 0) || value.bandwidthEstimateWeightLimit != 2000) {
                encodeIntElement(descriptor, 0, value.bandwidthEstimateWeightLimit)
            }
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.BandwidthMeterType.Default,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Default {
        return decoder.decodeStructure(descriptor) {
            // Null means the element was not read, which is what triggers the 2000 fallback below.
            var bandwidthEstimateWeightLimit: Int? = null
            if (decodeSequentially()) {
                bandwidthEstimateWeightLimit = decodeIntElement(descriptor, 0)
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> bandwidthEstimateWeightLimit = decodeIntElement(descriptor, 0)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            BandwidthMeterType.Default(
                bandwidthEstimateWeightLimit = bandwidthEstimateWeightLimit ?: 2000,
            )
        }
    }
}
