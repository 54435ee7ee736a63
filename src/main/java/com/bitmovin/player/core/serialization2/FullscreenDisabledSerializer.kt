/*
 * Converts PlayerEvent.FullscreenDisabled to and from a structure with no elements, so only the
 * structure's begin and end are written and read. Decoding checks that the input holds no fields
 * and then builds a new event without taking anything from the input.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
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
 * FullscreenDisabledSerializer handles serialization and deserialization of
 * FullscreenDisabled objects.
 *
 */
object FullscreenDisabledSerializer : KSerializer<PlayerEvent.FullscreenDisabled> {
    /**
     * No elements are declared, so the event has nothing to serialize beyond its qualified serial
     * name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.FullscreenDisabled") {}

    override fun deserialize(decoder: Decoder): PlayerEvent.FullscreenDisabled {
        val descriptor = descriptor
        return decoder.decodeStructure(descriptor) {
            // With sequential decoding there are no elements, so the branch reads nothing.
            if (decodeSequentially()) {
                // sequential decoding protocol
            } else {
                while (true) {
                    // The loop exits only on DECODE_DONE; a reported field index of any value
                    // throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            PlayerEvent.FullscreenDisabled()
        }
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.FullscreenDisabled) {
        val descriptor = descriptor

        // Opening and closing an empty structure keeps the output an object shape, such as {} in
        // JSON.
        encoder.encodeStructure(descriptor) { }
    }
}
