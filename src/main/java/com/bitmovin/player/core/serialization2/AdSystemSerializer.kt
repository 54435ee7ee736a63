/*
 * Converts AdSystem to and from a structure of two elements: a required name string at index 0 and
 * a version at index 1. The version may be null but must still be present. Both methods use the
 * same descriptor, and its element indices tie each encode call to the matching decode branch.
 * Decoding gathers the fields into locals and records each one in a bit mask. It builds the
 * AdSystem only once the mask shows that both fields were read.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.advertising.vast.AdSystem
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
object AdSystemSerializer: KSerializer<AdSystem> {
    /**
     * Both elements are registered as non-optional, so a missing version is an error even though
     * its value may be null.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.AdSystem",
        null,
        2,
    ).apply {
        addElement("name", false)
        addElement("version", false)
    }

    override fun deserialize(decoder: Decoder): AdSystem {
        var name: String? = null
        var version: String? = null
        // Value 1 marks name and value 2 marks version, so 3 means both were read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // Formats that return true here deliver every element in descriptor order, so no index
            // lookup is needed and seen can be set to 3 at once.
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                version = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            name = decodeStringElement(descriptor, index)
                            seen = seen or 1
                        }
                        1 -> {
                            version = decodeNullableSerializableElement(descriptor, index, String.serializer(), version)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: input with only name leaves seen at 1, and 1 and 3 is 1, so a missing-field
        // exception is thrown. An explicit null version still sets the value 2, so it passes this
        // check.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return AdSystem(name!!, version)
    }

    override fun serialize(encoder: Encoder, value: AdSystem) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.version)
        }
    }
}
