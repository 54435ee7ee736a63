/*
 * Converts SourceEvent.VideoQualitiesChanged to and from a structure of two lists, the previous
 * and the current video qualities. Each list item is resolved through the format's contextual
 * serializer for VideoQuality. Unlike the single-quality event, both lists are decoded and encoded
 * as non-null values. Decoding records each list in a bitmask and rejects input lacking either
 * one. The unwrapped lists are then passed straight to the event constructor.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object VideoQualitiesChangedSerializer : KSerializer<SourceEvent.VideoQualitiesChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.VideoQualitiesChanged",
        ) {
        // The list serializer wraps a contextual serializer with no fallback. Every VideoQuality
        // inside therefore needs a serializer registered in the format's serializers module.
        element("oldVideoQualities", ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())).descriptor)
        element("newVideoQualities", ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())).descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualitiesChanged {
        var oldQualities: List<VideoQuality>? = null
        var newQualities: List<VideoQuality>? = null
        // Bit 0 marks that oldQualities was read, and bit 1 marks that newQualities was read,
        // giving 3 when both are present.
        var seen = 0

        with(decoder.beginStructure(descriptor)) {
            if (decodeSequentially()) {
                // decodeSerializableElement is used here rather than the nullable variant, so this
                // call has no path that yields a null list.
                oldQualities = decodeSerializableElement(descriptor, 0, ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())))
                newQualities = decodeSerializableElement(descriptor, 1, ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())))
                seen = 3
            } else {
                var quit = false
                while (!quit) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> quit = true
                        0 -> {
                            // The earlier list is passed as the previous value. For a repeated
                            // key, the list serializer may combine it with the newly decoded items
                            // rather than replace it.
                            oldQualities = decodeSerializableElement(
                                descriptor,
                                0,
                                ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())),
                                oldQualities,
                            )
                            seen = seen or 1
                        }
                        1 -> {
                            newQualities = decodeSerializableElement(
                                descriptor,
                                1,
                                ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())),
                                newQualities,
                            )
                            seen = seen or 2
                        }
                        else -> throw SerializationException("Unknown index: $index")
                    }
                }
            }
            endStructure(descriptor)
        }
        // Both lists are required.
        if ((seen and 3) != 3) {
            // For example, input with only newVideoQualities gives seen = 2; 2 and 3 is 2, so the
            // exception names oldVideoQualities as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }
        // Passing the mask check means each variable was assigned by a non-nullable decode call,
        // so both unwraps succeed here.
        return SourceEvent.VideoQualitiesChanged(oldQualities!!, newQualities!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualitiesChanged) {
        encoder.encodeStructure(descriptor) {
            // Both lists are always written, so an empty list appears as an empty collection
            // rather than being omitted.
            encodeSerializableElement(descriptor, 0, ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())), value.oldVideoQualities)
            encodeSerializableElement(descriptor, 1, ListSerializer(ContextualSerializer(VideoQuality::class, null, emptyArray())), value.newVideoQualities)
        }
    }
}
