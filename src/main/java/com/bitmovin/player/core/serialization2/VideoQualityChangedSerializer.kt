/*
 * Reads and writes SourceEvent.VideoQualityChanged as a structure of two elements, sourceQuality
 * and targetQuality, both resolved through a runtime contextual serializer. The event's
 * oldVideoQuality is written as sourceQuality and its newVideoQuality as targetQuality. Decoding
 * passes them back to the constructor in that order. Both elements are required and are tracked in
 * a two-bit mask.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object VideoQualityChangedSerializer : KSerializer<SourceEvent.VideoQualityChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged", null, 2).apply {
        addElement("sourceQuality", isOptional = false)
        addElement("targetQuality", isOptional = false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        val descriptor = descriptor
        val enc = encoder.beginStructure(descriptor)
        // Elements are written through the nullable path, so a null quality is emitted as an
        // explicit null value.
        enc.encodeNullableSerializableElement(descriptor, 0, qualitySerializer(), value.oldVideoQuality)
        enc.encodeNullableSerializableElement(descriptor, 1, qualitySerializer(), value.newVideoQuality)
        enc.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityChanged {
        val descriptor = descriptor
        var sourceQuality: VideoQuality? = null
        var targetQuality: VideoQuality? = null
        val dec = decoder.beginStructure(descriptor)
        var seen1 = 0
        if (dec.decodeSequentially()) {
            sourceQuality = dec.decodeNullableSerializableElement(descriptor, 0, qualitySerializer(), null)
            targetQuality = dec.decodeNullableSerializableElement(descriptor, 1, qualitySerializer(), null)
            // In-order formats supply both elements, so both bits are set at once, giving 3.
            seen1 = 1 or 2
        } else {
            var done = false
            while (!done) {
                // A repeated index is decoded again with the earlier value passed as
                // previousValue, and the result replaces it.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        sourceQuality = dec.decodeNullableSerializableElement(descriptor, 0, qualitySerializer(), sourceQuality)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        targetQuality = dec.decodeNullableSerializableElement(descriptor, 1, qualitySerializer(), targetQuality)
                        seen1 = seen1 or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        dec.endStructure(descriptor)
        // A missing key leaves its bit clear. targetQuality alone gives 2 and sourceQuality alone
        // gives 1, and either case fails here.
        if ((seen1 and 3) != 3) {
            throwMissingFieldException(seen1, 3, this.descriptor)
        }
        return SourceEvent.VideoQualityChanged(sourceQuality as VideoQuality, targetQuality as VideoQuality)
    }

    /**
     * Looks up the VideoQuality serializer in the format's serializers module on each call. No
     * fallback is given, so a module without one cannot handle either element.
     */
    private fun qualitySerializer() = ContextualSerializer(
        VideoQuality::class,
        null,
        emptyArray()
    )
}
