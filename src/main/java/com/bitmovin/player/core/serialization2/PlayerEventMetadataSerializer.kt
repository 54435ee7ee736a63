/*
 * Hand-written kotlinx serializer for the Metadata player event as a two-element structure: the
 * metadata payload at index 0 and the type string at index 1, both required. The payload goes
 * through a ContextualSerializer for Metadata, so the concrete serializer is looked up in the
 * format's serializers module when encoding or decoding runs. serialize, deserialize and the
 * descriptor share the same indexes, and the seen bit mask uses bit 1 for metadata and bit 2 for
 * type.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object PlayerEventMetadataSerializer : KSerializer<PlayerEvent.Metadata> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.Metadata) {
        return encoder.encodeStructure(descriptor) {
            // With a null fallback serializer, a format whose module has no contextual entry for
            // Metadata cannot encode this element and fails here.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()), value.metadata)
            encodeStringElement(descriptor, 1, value.type)
        }
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.Metadata {
        // Bit mask of the elements that were read
        var seen = 0
        var metadata: Metadata? = null
        var type: String? = null
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // Nothing has been decoded yet, so there is no previous value to pass.
                metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()), null)
                type = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            metadata = decodeSerializableElement(descriptor, 0, ContextualSerializer(Metadata::class, null, emptyArray()), metadata)
                            seen = seen or 1
                        }
                        1 -> {
                            type = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Both elements are required, so both bits must be set: input with only type gives seen 2
        // and throws.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        // The !! assertions hold after the check above, since each bit is set only after its local
        // received a non-null decoded value.
        return PlayerEvent.Metadata(metadata!!, type!!)
    }

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Metadata", null, 2).apply {
            addElement("metadata", false)
            addElement("type", false)
        }
}
