/*
 * Converts a PlayerEvent.AudioPlaybackQualityChanged to and from a two-element structure holding
 * the old and new AudioQuality. Each quality is nullable and goes through a ContextualSerializer,
 * so the actual AudioQuality serializer is looked up in the format's serializers module at
 * runtime. serialize forwards to encodeValue, which writes element 0 and then element 1.
 * deserialize reads them back either in order or by index, records each one it sees in a bit mask,
 * and fails if either is absent. The indices in encodeValue, the when branches and the addElement
 * order must stay in step.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AudioPlaybackQualityChangedSerializer :
    KSerializer<PlayerEvent.AudioPlaybackQualityChanged> {
    /**
     * The serial name is the event's full class name and no GeneratedSerializer is attached. The
     * element count of 2 must match the addElement calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.AudioPlaybackQualityChanged",
            null,
            2,
        ).apply {
            // Element 0 is keyed "sourceQuality" in the output but holds oldAudioQuality, and
            // element 1 pairs "targetQuality" with newAudioQuality.
            addElement("sourceQuality", false)
            addElement("targetQuality", false)
        }

    override fun serialize(
        encoder: Encoder,
        value: PlayerEvent.AudioPlaybackQualityChanged
    ) {
        encodeValue(encoder, value)
    }

    fun encodeValue(
        encoder: Encoder,
        value: PlayerEvent.AudioPlaybackQualityChanged,
    ) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeNullableSerializableElement(
            descriptor, 0, ContextualSerializer(AudioQuality::class), value.oldAudioQuality
        )
        composite.encodeNullableSerializableElement(
            descriptor, 1, ContextualSerializer(AudioQuality::class), value.newAudioQuality
        )
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AudioPlaybackQualityChanged {
        val composite = decoder.beginStructure(descriptor)
        var bitMask = 0b0
        var oldAudioQuality: AudioQuality? = null
        var newAudioQuality: AudioQuality? = null
        // This is true only for formats that promise every element in index order, so both are
        // read directly and the mask is preset to 0b11.
        if (composite.decodeSequentially()) {
            bitMask = 0b11
            oldAudioQuality = composite.decodeNullableSerializableElement(
                descriptor, 0, ContextualSerializer(AudioQuality::class), null
            )
            newAudioQuality = composite.decodeNullableSerializableElement(
                descriptor, 1, ContextualSerializer(AudioQuality::class), null
            )
        } else {
            // Here elements may arrive in any order, and the loop runs until DECODE_DONE. Input
            // holding only index 1 leaves the mask at 0b10.
            loop@ while (true) {
                when (val idx = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        oldAudioQuality = composite.decodeNullableSerializableElement(
                            descriptor, 0, ContextualSerializer(AudioQuality::class), oldAudioQuality
                        )
                        bitMask = bitMask or 0b1
                    }

                    1 -> {
                        newAudioQuality = composite.decodeNullableSerializableElement(
                            descriptor, 1, ContextualSerializer(AudioQuality::class), newAudioQuality
                        )
                        bitMask = bitMask or 0b10
                    }

                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        composite.endStructure(descriptor)
        // The bit is set whenever the key is read, so an explicit null counts as present. With
        // mask 0b10, a MissingFieldException naming sourceQuality is thrown.
        if (0b11 != bitMask) throwMissingFieldException(bitMask, 0b11, descriptor)
        return PlayerEvent.AudioPlaybackQualityChanged(
            oldAudioQuality = oldAudioQuality,
            newAudioQuality = newAudioQuality
        )
    }
}
