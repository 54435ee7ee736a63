/*
 * Serializes PlayerEvent.FullscreenExit as an empty structure. The descriptor declares no
 * elements. deserialize checks that the decoder reports none, throwing otherwise, and then builds
 * a new event. serialize writes only the opening and closing of the structure.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object FullscreenExitSerializer : KSerializer<PlayerEvent.FullscreenExit> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenExit", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenExit {
        decoder.decodeStructure(descriptor) {
            // This is skipped in sequential mode because zero elements means nothing to read.
            // Otherwise any element index reported before DECODE_DONE throws
            // UnknownFieldException.
            if (!decodeSequentially()) {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // The event is built from nothing in the input, so each call returns a new instance.
        return PlayerEvent.FullscreenExit()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenExit) {
        with(encoder.beginStructure(descriptor)) {

            // Closing the empty structure keeps the encoder's begin and end calls balanced.
            endStructure(descriptor)
        }
    }
}
