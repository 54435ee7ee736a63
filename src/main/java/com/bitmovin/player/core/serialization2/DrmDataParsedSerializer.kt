/*
 * Serializes DrmDataParsed events as a structure with one required element, "data", whose DrmData
 * serializer is looked up contextually. Serialize writes that one element. Deserialize reads it
 * either sequentially or by index, then fails if it never arrived.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.drm.DrmData
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object DrmDataParsedSerializer : KSerializer<SourceEvent.DrmDataParsed> {
    /**
     * The third argument is the element count. Passing false to addElement marks "data" as not
     * optional, so a missing value is an error rather than a default.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DrmDataParsed",
        null,
        1,
    ).apply {
        addElement("data", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.DrmDataParsed {
        val composite = decoder.beginStructure(descriptor)
        var data: DrmData? = null
        // Bit mask of the elements that were read.
        var seen = 0
        // Formats that guarantee declaration order allow sequential decoding, so element 0 is read
        // once without asking for indices.
        if (composite.decodeSequentially()) {
            data = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(DrmData::class, null, emptyArray()),
                null,
            )
            seen = 1
        } else {
            var reading = true
            while (reading) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated
                        // "data" key is decoded with the earlier result available.
                        data = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(DrmData::class, null, emptyArray()),
                            data,
                        )
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // The required mask is 1, which is bit 0 for "data". If the input ended with seen still 0,
        // the exception names the missing field from the descriptor.
        if (seen != 1) {
            throwMissingFieldException(seen, 1, descriptor)
        }
        return SourceEvent.DrmDataParsed(data!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DrmDataParsed) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeSerializableElement(
            descriptor,
            0,
            ContextualSerializer(DrmData::class, null, emptyArray()),
            value.data,
        )
        composite.endStructure(descriptor)
    }
}
