/*
 * Writes a DecoderConfig as an empty structure and reads one back only from an empty structure,
 * always producing DecoderConfig(null); none of the config's properties reach the encoded form.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.decoder.DecoderConfig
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object DecoderConfigSerializer : KSerializer<DecoderConfig> {

    /**
     * Hand-built descriptor with zero elements, so any element index other than DECODE_DONE is
     * rejected during decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.decoder.DecoderConfig", null, 0)

    override fun serialize(encoder: Encoder, value: DecoderConfig) {
        // Nothing is written inside the block, but encodeStructure still emits the structure's
        // begin and end, e.g. an empty object in JSON.
        encoder.encodeStructure(descriptor) {
        }
    }

    override fun deserialize(decoder: Decoder): DecoderConfig = decoder.decodeStructure(descriptor) {
        // No fields are serialized, so only the end of the structure is accepted
        if (!decodeSequentially()) {
            val index = decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }

        // Every decoded instance is built with a null argument, whatever the encoded value held.
        DecoderConfig(null)
    }
}
