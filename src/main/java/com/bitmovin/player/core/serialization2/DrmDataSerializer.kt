/*
 * Hand-written serializer that writes a DrmData as a two-element structure, holding the raw bytes
 * at index 0 and the type enum at index 1. Reading it back follows the same element indices. It
 * checks that both elements were seen before building a DrmData. The serializer and the descriptor
 * must agree on index order, so any element added or reordered has to be changed in the
 * descriptor, in serialize and in both decode paths at once.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.DrmData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DrmDataSerializer : KSerializer<DrmData> {
    /**
     * Neither element is optional, so a format has no default to fall back on, and an input
     * lacking either one is rejected in deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.drm.DrmData", null, 2).apply {
            addElement("data", false)
            addElement("type", false)
        }

    /**
     * The enum serializer is built from the enum's values array on each call, so it encodes the
     * DrmData.Type constants by name under the given serial name.
     */
    override fun serialize(encoder: Encoder, value: DrmData) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, ByteArraySerializer(), value.data)
        encodeSerializableElement(
            descriptor,
            1,
            createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmData.Type.values()),
            value.type,
        )
    }

    override fun deserialize(decoder: Decoder): DrmData {
        val composite = decoder.beginStructure(descriptor)
        var data: ByteArray? = null
        var type: DrmData.Type? = null
        // One bit per element that has been read
        var seen = 0
        // When the decoder promises to deliver every element in declaration order, the indices are
        // read directly without asking for keys.
        if (composite.decodeSequentially()) {
            data = composite.decodeSerializableElement(descriptor, 0, ByteArraySerializer(), null)
            type = composite.decodeSerializableElement(
                descriptor,
                1,
                createSimpleEnumSerializer("com.bitmovin.player.api.drm.DrmData.Type", DrmData.Type.values()),
                null,
            )
            // Sequential decoding reads both elements, so both bits are set, and the missing-field
            // check below passes.
            seen = 3
        } else {
            // Keyed formats may deliver elements in any order or repeat them, so indices are
            // pulled until DECODE_DONE and any index above 1 is rejected.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        data = composite.decodeSerializableElement(descriptor, 0, ByteArraySerializer(), data)
                        seen = seen or 1
                    }
                    1 -> {
                        type = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.drm.DrmData.Type",
                                DrmData.Type.values(),
                            ),
                            type,
                        )
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Bit 0 stands for data and bit 1 for type; if only data was read then seen is 1, 1 and 3
        // give 1, not 3, and the exception names type as missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The non-null assertions cannot fail here, since the check above guarantees that both
        // fields were assigned.
        return DrmData(data!!, type!!)
    }
}
