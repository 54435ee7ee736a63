/*
 * Serializes the PictureInPictureExit event, which has no properties, as an empty structure with a
 * fixed serial name. Writing emits a structure with no elements. Reading checks that the input
 * structure is empty and then returns a new event, so no input value ever reaches the result.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The [PlayerEvent.PictureInPictureExit] does not have any properties.
 *
 * Therefore, the serializer is defined manually.
 */
internal object PictureInPictureExitSerializer : KSerializer<PlayerEvent.PictureInPictureExit> {
    /**
     * Built with no elements, so the declared shape is an empty class under this explicit name.
     */
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PictureInPictureExit")

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): PlayerEvent.PictureInPictureExit {
        // The structure is still opened and ended, so the decoder consumes the whole empty object.
        decoder.decodeStructure(descriptor) {
            // Sequential mode means the decoder hands elements over by position, and zero elements
            // leaves nothing to do.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                // One index request is enough: DECODE_DONE ends the structure, and any other value
                // means the input held a field, which fails decoding.
                if (index != CompositeDecoder.DECODE_DONE) throw UnknownFieldException(index)
            }
        }

        return PlayerEvent.PictureInPictureExit()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PictureInPictureExit) {
        // Nothing is encoded inside the structure, so the output holds only its boundaries.
        @Suppress("UNUSED_EXPRESSION")
        encoder.encodeStructure(descriptor) { }
    }
}
