/*
 * Copies every field of a table-of-contents frame, children and sub-frames included, into a
 * surrogate whose generated serializer produces the JSON. Any attempt to decode ends in an
 * exception, so this serializer serves outbound events only.
 */
package com.bitmovin.player.core.serialization2

import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Encode-only serializer that writes ChapterTocFrame through ChapterTocFrameSurrogate (written from its caller,
 * JsonConfigurator, in the shape of ChapterFrameSerializer).
 */
object ChapterTocFrameSerializer : KSerializer<ChapterTocFrame> {
    /**
     * Taking the surrogate's descriptor keeps the declared shape equal to what serialize writes.
     */
    override val descriptor = ChapterTocFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ChapterTocFrame) {
        val surrogate = ChapterTocFrameSurrogate(
            elementId = value.elementId,
            isRoot = value.isRoot,
            isOrdered = value.isOrdered,
            children = value.children,
            subFrames = value.subFrames,
            subFrameCount = value.subFrameCount,
            id = value.id,
            type = value.type,
        )
        encoder.encodeSerializableValue(ChapterTocFrameSurrogate.serializer(), surrogate)
    }

    /**
     * The return type Nothing is a subtype of ChapterTocFrame, so the override compiles, and every
     * decode reaching it fails with NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ChapterTocFrame not implemented")
    }
}
