// PluginGeneratedSerialDescriptor and throwMissingFieldException are kotlinx.serialization internals.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes an AudioDownloadQualityChanged event as a two-element structure, the old and the new
 * audio quality, written and read by index rather than by name.
 */
object AudioDownloadQualityChangedSerializer : KSerializer<SourceEvent.AudioDownloadQualityChanged> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged",
            generatedSerializer = null,
            elementsCount = 2
        ).apply {
            // Element 0 carries oldAudioQuality under the key "sourceQuality" and element 1
            // carries newAudioQuality under "targetQuality"; both are required keys even though
            // their values may be null.
            addElement(name = "sourceQuality", isOptional = false)
            addElement(name = "targetQuality", isOptional = false)
        }

    private fun writeSelf(
        self: SourceEvent.AudioDownloadQualityChanged,
        output: CompositeEncoder,
        serialDesc: SerialDescriptor
    ): Unit {
        // Index 0 of this array serializes the old quality and index 1 the new one, matching the
        // descriptor's element order.
        val m = getSerializers()
        // The nullable variant writes an explicit null when the event has no old or new quality.
        output.encodeNullableSerializableElement(serialDesc, 0, m[0], self.oldAudioQuality)
        output.encodeNullableSerializableElement(serialDesc, 1, m[1], self.newAudioQuality)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioDownloadQualityChanged): Unit {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        // This must run between beginStructure and endStructure, so the two elements land inside
        // one structure.
        AudioDownloadQualityChangedSerializer.writeSelf(value, compositeOutput, descriptor);
        compositeOutput.endStructure(descriptor)
    }

    /**
     * A new array is built on each call, and neither entry has a fallback serializer. The
     * AudioQuality serializer therefore has to be registered as contextual in the format's
     * serializers module, or encoding and decoding fail.
     */
    private fun getSerializers(): Array<KSerializer<AudioQuality>> {
        return arrayOf(
            ContextualSerializer(AudioQuality::class, null, emptyArray()),
            ContextualSerializer(AudioQuality::class, null, emptyArray())
        )
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioDownloadQualityChanged {
        var sourceQuality: AudioQuality? = null
        var targetQuality: AudioQuality? = null
        var successful = true
        var seenProps = 0
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        val serializers = getSerializers()
        // In sequential mode the format hands over every element in declared order, so both are
        // read directly with no index loop.
        if (decoder.decodeSequentially()) {
            sourceQuality = decoder.decodeNullableSerializableElement(descriptor, 0, serializers[0], null)
            targetQuality = decoder.decodeNullableSerializableElement(descriptor, 1, serializers[1], null)
            // Sequential mode marks both bits (1 | 2 = 3) as seen, so the missing-field check
            // below passes.
            seenProps = 3
        } else {
            while (successful) {
                // Keys may come in any order. A repeated key decodes again, with the earlier value
                // passed as the old value.
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        successful = false
                    }
                    0 -> {
                        sourceQuality = decoder.decodeNullableSerializableElement(descriptor, 0, serializers[0], sourceQuality)
                        seenProps = seenProps or 1
                    }
                    1 -> {
                        targetQuality = decoder.decodeNullableSerializableElement(descriptor, 1, serializers[1], targetQuality)
                        seenProps = seenProps or 2
                    }
                    else -> {
                        // Any index other than 0, 1 or DECODE_DONE aborts decoding.
                        throw UnknownFieldException(index)
                    }
                }
            }
        }
        decoder.endStructure(descriptor)
        // For example, input holding only "sourceQuality" leaves seenProps at 1, and 1 and 3 = 1,
        // which is not 3, so the call below throws for the absent "targetQuality".
        if (3 != (seenProps and 3)) {
            throwMissingFieldException(seenProps, 3, descriptor)
        }
        // The constructor takes the old quality first and the new quality second, the same order
        // the elements are written in.
        return SourceEvent.AudioDownloadQualityChanged(sourceQuality, targetQuality)
    }
}
