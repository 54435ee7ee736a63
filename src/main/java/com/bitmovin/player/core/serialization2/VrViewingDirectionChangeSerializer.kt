/*
 * Converts a VrViewingDirectionChange event to and from a structure that has no elements.
 * Serializing opens and closes an empty structure. Deserializing accepts only an empty structure
 * and returns a new event built with no arguments.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object VrViewingDirectionChangeSerializer : KSerializer<PlayerEvent.VrViewingDirectionChange> {

    /**
     * The element count 0 with no addElement calls defines an empty structure.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.VrViewingDirectionChange",
        null,
        0
    )

    override fun serialize(encoder: Encoder, value: PlayerEvent.VrViewingDirectionChange) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.VrViewingDirectionChange {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // In non-sequential mode, one decodeElementIndex call must return DECODE_DONE. Any other
        // index means the input carries a field, and that throws.
        if (!compositeDecoder.decodeSequentially()) {
            val index = compositeDecoder.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)

        return PlayerEvent.VrViewingDirectionChange()
    }
}
