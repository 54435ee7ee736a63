/*
 * Maps LoadErrorFallbackConfig.Custom to an empty structure. The descriptor declares no elements,
 * serialize opens and closes a structure without writing anything, and deserialize accepts only an
 * empty structure.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.LoadErrorFallbackConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.SerializationException

internal object LoadErrorFallbackCustomSerializer : KSerializer<LoadErrorFallbackConfig.Custom> {
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.LoadErrorFallbackConfig.Custom")

    override fun deserialize(decoder: Decoder): LoadErrorFallbackConfig.Custom {
        return decoder.decodeStructure(descriptor) {
            // With no elements, sequential mode has nothing to read. In the other mode, the first
            // reported index that is not DECODE_DONE throws, so any field in the input makes
            // decoding fail.
            if (decodeSequentially()) { // sequential decoding protocol
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unexpected index $index")
                    }
                }
            }

            // The value is rebuilt with a null argument, since no element carries data for it.
            LoadErrorFallbackConfig.Custom(null)
        }
    }

    override fun serialize(encoder: Encoder, value: LoadErrorFallbackConfig.Custom) {
        encoder.encodeStructure(descriptor) {}
    }
}
