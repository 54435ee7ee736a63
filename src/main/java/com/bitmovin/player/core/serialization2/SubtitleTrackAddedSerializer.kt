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
 * Serializes a SubtitleTrackAdded event as one required element that carries the added subtitle
 * track, encoded and decoded through a contextual SubtitleTrack serializer.
 */
object SubtitleTrackAddedSerializer : KSerializer<SourceEvent.SubtitleTrackAdded> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            serialName = "com.bitmovin.player.api.event.SourceEvent.SubtitleTrackAdded",
            generatedSerializer = null,
            elementsCount = 1
        ).apply {
            // The only key is "subtitle", mapped by index 0 to the event's subtitleTrack property.
            addElement(name = "subtitle", isOptional = false)
        }

    /**
     * Each call returns a fresh single-entry array. Without a contextual SubtitleTrack serializer
     * registered in the module, both directions fail, because no fallback is given.
     */
    private fun getSerializers(): Array<KSerializer<SubtitleTrack>> {
        return arrayOf(
            ContextualSerializer(SubtitleTrack::class, null, emptyArray())
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.SubtitleTrackAdded): Unit {
        val compositeOutput: CompositeEncoder = encoder.beginStructure(descriptor)
        writeSelf(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.SubtitleTrackAdded {
        val decoder: CompositeDecoder = decoder.beginStructure(descriptor)
        var subtitleTrack: SubtitleTrack? = null
        val serializers = getSerializers()
        // The format's answer is read once, right after beginStructure, and it decides between a
        // direct read and the index loop.
        val decodeSequentially: Boolean = decoder.decodeSequentially()
        var seenProps = 0
        if (!decodeSequentially) {
            var reading = true
            while (reading) {
                // Each index the decoder reports is handled in turn. DECODE_DONE ends the loop,
                // and 0 reads the track.
                when (val index = decoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        // On a duplicate key the previously decoded track is passed in as the old
                        // value and then replaced.
                        subtitleTrack = decoder.decodeSerializableElement(descriptor, 0, serializers[0], subtitleTrack)
                        seenProps = seenProps or 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        } else {
            subtitleTrack = decoder.decodeSerializableElement(descriptor, 0, serializers[0], null)
            // Sequential formats promise every element, so the seen bit is set without reading any
            // index.
            seenProps = 1
        }
        decoder.endStructure(descriptor)
        // For example, an input with no keys leaves seenProps at 0, and 1 and 0 is not 1, so this
        // reports "subtitle" as missing.
        if (1 != (seenProps and 1)) {
            throwMissingFieldException(seenProps, 1, descriptor)
        }
        // The !! depends on the preceding mask check, which guarantees subtitleTrack was assigned.
        return SourceEvent.SubtitleTrackAdded(subtitleTrack!!)
    }

    private fun writeSelf(
        self: SourceEvent.SubtitleTrackAdded,
        output: CompositeEncoder,
        serialDesc: SerialDescriptor
    ) {
        val map = getSerializers()
        // Element 0 is written through the same serializer array layout that deserialize reads
        // back.
        output.encodeSerializableElement(serialDesc, 0, map[0], self.subtitleTrack)
    }
}
