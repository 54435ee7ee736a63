// PluginGeneratedSerialDescriptor and throwMissingFieldException are kotlinx.serialization internals.
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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
 * Serializes a SubtitleRemoved event as a structure with a single required element that holds the
 * removed subtitle track.
 */
object SubtitleRemovedSerializer : KSerializer<SourceEvent.SubtitleRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.api.event.SourceEvent.SubtitleRemoved",
            generatedSerializer = null,
            elementsCount = 1
        ).apply {
            // The encoded key is "subtitle", although the event property is subtitleTrack; the two
            // are tied only by index 0.
            addElement(name = "subtitle", isOptional = false)
        }

    /**
     * The track goes through a contextual serializer with no fallback, so a SubtitleTrack
     * serializer must be registered in the format's serializers module.
     */
    private fun getSerializers(): Array<KSerializer<SubtitleTrack>> {
        return arrayOf(
            ContextualSerializer(SubtitleTrack::class, null, emptyArray())
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleRemoved): Unit {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleRemoved {
        var successful = true
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var subtitleTrack: SubtitleTrack? = null
        val props = getSerializers()
        var seenProps = 0

        // In non-sequential mode, indices are read until DECODE_DONE. A repeated "subtitle" key
        // decodes again, with the earlier track passed as the old value.
        if (!decoder.decodeSequentially()) {
            while (successful) {
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> successful = false
                    0 -> {
                        // The non-nullable variant is used here, unlike the audio quality
                        // serializer, because the event requires a track.
                        subtitleTrack = decoder.decodeSerializableElement(descriptor, 0, props[0], subtitleTrack)
                        seenProps = seenProps or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        } else {
            // In sequential mode the single element is read directly and marked as seen.
            subtitleTrack = decoder.decodeSerializableElement(descriptor, 0, props[0], null)
            seenProps = 1
        }
        decoder.endStructure(descriptor)
        // If "subtitle" never appeared, seenProps stays 0, 0 and 1 = 0, and decoding fails here
        // with a missing-field error.
        if (1 != (seenProps and 1)) {
            throwMissingFieldException(seenProps, 1, descriptor)
        }
        // The !! rests on the check above, which ensures element 0 was decoded before this point.
        return SourceEvent.SubtitleRemoved(subtitleTrack!!)
    }

    private fun writeSelf(
        self: SourceEvent.SubtitleRemoved,
        output: CompositeEncoder,
        serialDesc: SerialDescriptor
    ): Unit {
        val map = getSerializers()
        // The track is written at index 0 through the same contextual serializer that deserialize
        // reads it with.
        output.encodeSerializableElement(serialDesc, 0, map[0], self.subtitleTrack)
    }
}
