/*
 * Converts AdaptationConfig to and from any kotlinx.serialization format as a structure of five
 * optional fields. Deserialization starts from default values and then reads the fields in one of
 * two ways. Sequential decoders read every field in order. Other decoders loop over the field
 * indices until the decoder reports it is done. Serialization writes a field only when its value
 * differs from that same default or when the format asks for defaults to be encoded. The defaults
 * in both methods must therefore stay equal, or a round trip will change the value.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.media.AdaptationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object AdaptationConfigSerializer : KSerializer<AdaptationConfig> {
    /**
     * The position of each element sets the index (0 to 4) that both methods use, so reordering
     * these lines without updating every index breaks decoding and encoding alike.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.media.AdaptationConfig",
    ) {
        // Null is a valid value here and means no override is set.
        element<Long?>("initialBandwidthEstimateOverride", isOptional = true)
        element<Int>("maxSelectableVideoBitrate", isOptional = true)
        element<Boolean>("allowRebuffering", isOptional = true)
        element<Boolean>("preload", isOptional = true)
        element<Float>("qualityStabilityBalance", isOptional = true)
    }

    override fun deserialize(decoder: Decoder): AdaptationConfig {
        return decoder.decodeStructure(descriptor) {
            var initialBandwidthEstimateOverride: Long? = null
            // Absent fields keep these values. Each must match the value that serialize skips; for
            // example, allowRebuffering true is omitted on encode and restored as true on decode.
            var maxSelectableVideoBitrate = AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE
            var allowRebuffering = true
            var preload = AdaptationConfig.DEFAULT_PRELOAD
            var qualityStabilityBalance = 0.5f

            // Sequential decoders deliver every element in declaration order
            if (decodeSequentially()) {
                // The previous value is null because a sequential decoder yields each element
                // exactly once.
                initialBandwidthEstimateOverride = decodeNullableSerializableElement(
                    descriptor,
                    0,
                    Long.serializer(),
                    null,
                )
                maxSelectableVideoBitrate = decodeIntElement(descriptor, 1)
                allowRebuffering = decodeBooleanElement(descriptor, 2)
                preload = decodeBooleanElement(descriptor, 3)
                qualityStabilityBalance = decodeFloatElement(descriptor, 4)
            } else {
                // Fields may arrive in any order. Repeated fields overwrite earlier ones, and an
                // index outside 0 to 4 raises UnknownFieldException.
                loop@ while (true) {
                    when (val decodedIndex = decodeElementIndex(descriptor)) {
                        // The current value is passed as the previous one, so the decoder may
                        // merge into it.
                        0 -> initialBandwidthEstimateOverride = decodeNullableSerializableElement(
                            descriptor,
                            decodedIndex,
                            Long.serializer(),
                            initialBandwidthEstimateOverride,
                        )
                        1 -> maxSelectableVideoBitrate = decodeIntElement(descriptor, decodedIndex)
                        2 -> allowRebuffering = decodeBooleanElement(descriptor, decodedIndex)
                        3 -> preload = decodeBooleanElement(descriptor, decodedIndex)
                        4 -> qualityStabilityBalance = decodeFloatElement(descriptor, decodedIndex)
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(decodedIndex)
                    }
                }
            }

            // The arguments are positional, so their order must match the constructor's parameter
            // order.
            AdaptationConfig(
                initialBandwidthEstimateOverride,
                maxSelectableVideoBitrate,
                allowRebuffering,
                preload,
                qualityStabilityBalance,
            )
        }
    }

    override fun serialize(encoder: Encoder, value: AdaptationConfig) {
        encoder.encodeStructure(descriptor) {
            // Null is the default, so a non-null override is always written.
            if (shouldEncodeElementDefault(descriptor, index = 0) || value.initialBandwidthEstimateOverride != null) {
                encodeNullableSerializableElement(descriptor, 0, Long.serializer(), value.initialBandwidthEstimateOverride)
            }
            if (shouldEncodeElementDefault(descriptor, index = 1) ||
                value.maxSelectableVideoBitrate != AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE
            ) {
                encodeIntElement(descriptor, 1, value.maxSelectableVideoBitrate)
            }
            // Only false differs from the default true, so only false is written unless defaults
            // are forced.
            if (shouldEncodeElementDefault(descriptor, index = 2) || !value.isRebufferingAllowed) {
                encodeBooleanElement(descriptor, 2, value.isRebufferingAllowed)
            }
            if (shouldEncodeElementDefault(descriptor, index = 3) ||
                value.preload != AdaptationConfig.DEFAULT_PRELOAD
            ) {
                encodeBooleanElement(descriptor, 3, value.preload)
            }
            // This is an exact float comparison, so any value other than exactly 0.5f is written.
            if (shouldEncodeElementDefault(descriptor, index = 4) ||
                value.qualityStabilityBalance != 0.5f
            ) {
                encodeFloatElement(descriptor, 4, value.qualityStabilityBalance)
            }
        }
    }
}
