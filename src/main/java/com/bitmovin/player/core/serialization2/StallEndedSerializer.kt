/*
 * Serializer for the payload-free StallEnded event: it encodes an empty structure and, when
 * decoding, consumes that structure and builds a new StallEnded. The descriptor declares zero
 * elements, so no element index is valid.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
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
internal object StallEndedSerializer : KSerializer<PlayerEvent.StallEnded> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.StallEnded) {
        return encoder.encodeStructure(descriptor) { }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.StallEnded {
        decoder.decodeStructure(descriptor) {
            // A non-sequential decoder is asked for an index once; only DECODE_DONE is accepted,
            // and any element the decoder reports throws UnknownFieldException.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }
        // Nothing that was read affects the result; each call returns a fresh instance.
        return PlayerEvent.StallEnded()
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.StallEnded", null, 0)
}
