/*
 * Converts VrViewingWindowConfig to and from a structure of four optional doubles: maxPitch,
 * maxYaw, minPitch and minYaw at indices 0 to 3. Decoding starts from fixed default values and
 * overwrites only the elements the input contains, so it never fails on a missing one. Encoding
 * compares each field with the same literals and leaves out any field equal to its default, unless
 * the format asks for defaults to be encoded. The defaults therefore appear in both methods, and
 * both copies must change together to keep round trips exact.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Hand-written serializer for [VrViewingWindowConfig]. Missing properties fall back to their default values.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.vr.VrViewingWindowConfig",
        null,
        4,
    ).apply {
        // Flagged optional so that formats accept input without these elements and can be asked
        // through shouldEncodeElementDefault whether to write them.
        addElement("maxPitch", true)
        addElement("maxYaw", true)
        addElement("minPitch", true)
        addElement("minYaw", true)
    }

    /**
     * Returns the config built at the end of the decodeStructure block. Example: input holding
     * only maxYaw of 180 yields maxPitch 90, maxYaw 180, minPitch -90 and minYaw 0.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
        var maxPitch = 90.0
        var maxYaw = 360.0
        var minPitch = -90.0
        var minYaw = 0.0

        if (decodeSequentially()) {
            maxPitch = decodeDoubleElement(descriptor, 0)
            maxYaw = decodeDoubleElement(descriptor, 1)
            minPitch = decodeDoubleElement(descriptor, 2)
            minYaw = decodeDoubleElement(descriptor, 3)
        } else {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    0 -> maxPitch = decodeDoubleElement(descriptor, index)
                    1 -> maxYaw = decodeDoubleElement(descriptor, index)
                    2 -> minPitch = decodeDoubleElement(descriptor, index)
                    3 -> minYaw = decodeDoubleElement(descriptor, index)
                    // No missing-field check follows the loop, because every local already holds a
                    // usable default.
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        VrViewingWindowConfig(
            maxPitch = maxPitch,
            maxYaw = maxYaw,
            minPitch = minPitch,
            minYaw = minYaw,
        )
    }

    @Suppress("java:S3776")
    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        encoder.encodeStructure(descriptor) {
            // Encode everything except if it matches the default value.
            if (shouldEncodeElementDefault(descriptor, 0) || value.maxPitch.compareTo(90.0) != 0) {
                encodeDoubleElement(descriptor, 0, value.maxPitch)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.maxYaw.compareTo(360.0) != 0) {
                encodeDoubleElement(descriptor, 1, value.maxYaw)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.minPitch.compareTo(-90.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.minPitch)
            }
            // compareTo uses total ordering, so -0.0 compares as less than 0.0, and a minYaw of
            // -0.0 is written rather than dropped.
            if (shouldEncodeElementDefault(descriptor, 3) || value.minYaw.compareTo(0.0) != 0) {
                    encodeDoubleElement(descriptor, 3, value.minYaw)
            }
        }
    }
}
