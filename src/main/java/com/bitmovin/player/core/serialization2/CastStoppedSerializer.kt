/*
 * Handles CastStopped as an empty structure. Writing emits only the begin and end markers, and
 * reading builds a fresh event after consuming the structure.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object CastStoppedSerializer : KSerializer<PlayerEvent.CastStopped> {
    /**
     * The descriptor has zero elements, so for a well-formed input a decoder can only report
     * DECODE_DONE.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.CastStopped", null, 0)

    override fun deserialize(decoder: Decoder): PlayerEvent.CastStopped {
        val dec = decoder.beginStructure(descriptor)
        // run gives the loop a label to return from. DECODE_DONE exits to endStructure, while any
        // element index, such as a stray key, raises UnknownFieldException.
        if (!dec.decodeSequentially()) run {
            while (true) {
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> return@run
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        return PlayerEvent.CastStopped()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.CastStopped) {
        val enc = encoder.beginStructure(descriptor)
        enc.endStructure(descriptor)
    }
}
