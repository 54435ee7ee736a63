/*
 * Converts DeviceDescription.ModelName to and from a structure with a single required string
 * element, name, at index 0. Deserialize reads it in either sequential or keyed mode and records
 * its arrival in a one-bit mask. It builds the model name only after that bit is confirmed.
 * Serialize writes the name at the same index.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.DeviceDescription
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object ModelNameSerializer : KSerializer<DeviceDescription.ModelName> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.DeviceDescription.ModelName",
        null,
        1,
    ).apply {
        addElement("name", false)
    }
    override fun deserialize(decoder: Decoder): DeviceDescription.ModelName {
        var modelName: String? = null
        // bit n is set once element n has been read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            // Sequential mode guarantees the single element is present, so the mask becomes 1 at
            // once.
            if (decodeSequentially()) { // sequential decoding protocol
                modelName = decodeStringElement(descriptor, 0)
                seenElements = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            modelName = decodeStringElement(descriptor, 0)
                            // Assigning 1 instead of or-ing gives the same result here because
                            // only bit 0 exists, and a repeated key simply overwrites the name.
                            seenElements = 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // An empty structure leaves the mask at 0, so the exception reports name as missing. The
        // same check is what makes the non-null assertion below hold.
        if (seenElements != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        return DeviceDescription.ModelName(modelName!!)
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.ModelName) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }
    }
}
