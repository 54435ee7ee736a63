/*
 * Hand-written kotlinx serializer that writes AnalyticsLicenseData as a one-element structure
 * whose single element, named key, carries the token string or null. serialize and deserialize
 * both work through the descriptor declared at the bottom, so the element name and index 0 must
 * stay in step across all three. Decoding accepts either sequential or indexed input and fails
 * unless the key element was present, even when its value is null.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.data.AnalyticsLicenseData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object AnalyticsLicenseDataSerializer : KSerializer<AnalyticsLicenseData> {
    override fun serialize(encoder: Encoder, value: AnalyticsLicenseData) {
        return encoder.encodeStructure(descriptor) {
            // The token goes under index 0, which the descriptor names key, and is written
            // unconditionally, with no shouldEncodeElementDefault check, because the element is
            // declared required.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.token)
        }
    }

    override fun deserialize(decoder: Decoder): AnalyticsLicenseData {
        // Bit mask of the elements that were read
        var seen = 0
        var key: String? = null
        decoder.decodeStructure(descriptor) {
            // Formats that decode sequentially supply every element in declaration order, so the
            // single element is read directly and marked as seen without asking for an index.
            if (decodeSequentially()) {
                key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                seen = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The previously decoded key is passed as the old value, so a repeated
                            // element simply replaces it.
                            key = decodeNullableSerializableElement(descriptor, 0, String.serializer(), key)
                            seen = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // The key element is required: an empty structure such as {} leaves seen at 0 and throws,
        // while {"key": null} sets seen to 1 and yields a null token.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return AnalyticsLicenseData(key)
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.AnalyticsLicenseData", null, 1).apply {
            addElement("key", false)
        }
}
