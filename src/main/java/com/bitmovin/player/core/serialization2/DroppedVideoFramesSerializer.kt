/*
 * Serializes the dropped-video-frames event as a structure of two primitives, an Int frame count
 * at index 0 and a Double elapsed time at index 1. Deserialization mirrors these indices. It
 * tracks which elements arrived in a bitmask before rebuilding the event. Both fields are
 * required, so input missing either one fails instead of producing a zero-filled event.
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
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DroppedVideoFramesSerializer : KSerializer<PlayerEvent.DroppedVideoFrames> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.DroppedVideoFrames",
        null,
        2,
    ).apply {
        // Both elements are marked non-optional, matching the bitmask check in deserialize that
        // rejects any input where either element is missing.
        addElement("droppedFrames", false)
        addElement("elapsedTime", false)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.DroppedVideoFrames) =
        encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.droppedFrames)
            encodeDoubleElement(descriptor, 1, value.elapsedTime)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.DroppedVideoFrames {
        val composite = decoder.beginStructure(descriptor)
        // The 0 and 0.0 values are only placeholders for primitive fields that cannot be null; the
        // seen check ensures they are always overwritten before use.
        var droppedFrames = 0
        var elapsedTime = 0.0
        // One bit per element that has been read
        var seen = 0
        // In sequential mode the decoder supplies both elements in order, so each is read once and
        // both bits are set together.
        if (composite.decodeSequentially()) {
            droppedFrames = composite.decodeIntElement(descriptor, 0)
            elapsedTime = composite.decodeDoubleElement(descriptor, 1)
            seen = 3
        } else {
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // If a keyed input repeats droppedFrames, each occurrence overwrites the
                        // last, so the final value wins.
                        droppedFrames = composite.decodeIntElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        elapsedTime = composite.decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // For example, input with only elapsedTime sets seen to 2; 2 and 3 give 2, so
        // droppedFrames is reported as missing.
        if (3 != (seen and 3)) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        return PlayerEvent.DroppedVideoFrames(droppedFrames, elapsedTime)
    }
}
