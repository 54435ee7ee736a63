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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object PlaybackFinishedSerializer : KSerializer<PlayerEvent.PlaybackFinished> {
    /**
     * Zero elements, because this event carries no data beyond its type.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaybackFinished", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaybackFinished {
        decoder.decodeStructure(descriptor) {
            // Sequential decoding has nothing to read. Otherwise the loop consumes the structure
            // until DECODE_DONE and throws on any element index it receives.
            if (!decodeSequentially()) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        return PlayerEvent.PlaybackFinished()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaybackFinished) {
        // The structure is begun and ended even though it is empty, so the format still emits an
        // empty object.
        with(encoder.beginStructure(descriptor)) {

            endStructure(descriptor)
        }
    }
}
