/*
 * Converts BandwidthMeterType.Experimental to and from a structure of three optional elements: an
 * Int sample count at index 0, a Double percentile at index 1 and a Long byte count at index 2.
 * encodeValue writes an element only when it differs from its default (5, 0.7 and 524288) or when
 * the format asks for defaults. deserialize puts the same defaults back for any element left
 * unread. The literals in the two methods are paired, so changing a default means changing it in
 * both places.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.BandwidthMeterType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object BandwidthMeterExperimentalSerializer : KSerializer<BandwidthMeterType.Experimental> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.BandwidthMeterType.Experimental") {
            element(
                "slidingPercentileMaxSampleCount",
                Int.serializer().descriptor,
                isOptional = true,
            )
            element(
                "slidingPercentile",
                Double.serializer().descriptor,
                isOptional = true,
            )
            element(
                "minBytesTransferred",
                Long.serializer().descriptor,
                isOptional = true,
            )
        }

    fun encodeValue(encoder: Encoder, value: BandwidthMeterType.Experimental) {
        encoder.encodeStructure(descriptor) {
            // Example: under a format that omits defaults, a sample count of 5 writes no element 0
            // and a count of 10 writes it.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.slidingPercentileMaxSampleCount != 5
            ) {
                encodeIntElement(descriptor, 0, value.slidingPercentileMaxSampleCount)
            }
            // The Double is compared with exact inequality, so only a percentile of exactly 0.7 is
            // left out. A value such as 0.70000001 is written.
            if (shouldEncodeElementDefault(descriptor, 1) ||
                value.slidingPercentile != 0.7
            ) {
                encodeDoubleElement(descriptor, 1, value.slidingPercentile)
            }
            if (shouldEncodeElementDefault(descriptor, 2) ||
                value.minBytesTransferred != 524288L
            ) {
                encodeLongElement(descriptor, 2, value.minBytesTransferred)
            }
        }
    }

    override fun serialize(
        encoder: Encoder,
        value: com.bitmovin.player.api.BandwidthMeterType.Experimental,
    ) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): BandwidthMeterType.Experimental {
        return decoder.decodeStructure(descriptor) {
            var slidingPercentileMaxSampleCount: Int? = null
            var slidingPercentile: Double? = null
            var minBytesTransferred: Long? = null
            // When the format reports that it supplies elements in declaration order, all three
            // are read directly by fixed index. No index lookup is done, and no fallback applies.
            if (decodeSequentially()) {
                slidingPercentileMaxSampleCount = decodeIntElement(descriptor, 0)
                slidingPercentile = decodeDoubleElement(descriptor, 1)
                minBytesTransferred = decodeLongElement(descriptor, 2)
            } else {
                // Otherwise elements can come in any order or be absent. A repeated index
                // overwrites the earlier value, and any index other than 0, 1 or 2 throws
                // UnknownFieldException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> slidingPercentileMaxSampleCount = decodeIntElement(descriptor, 0)
                        1 -> slidingPercentile = decodeDoubleElement(descriptor, 1)
                        2 -> minBytesTransferred = decodeLongElement(descriptor, 2)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            BandwidthMeterType.Experimental(
                slidingPercentileMaxSampleCount = slidingPercentileMaxSampleCount ?: 5,
                slidingPercentile = slidingPercentile ?: 0.7,
                minBytesTransferred = minBytesTransferred ?: 524288L,
            )
        }
    }
}
