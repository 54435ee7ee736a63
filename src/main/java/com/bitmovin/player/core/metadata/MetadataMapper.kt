/*
 * Converts media3 metadata into the player's public Metadata, keeping the caller's time offset.
 * The type of the first entry decides whether the whole container is read as ID3 frames or as emsg
 * event messages. Entries of the other type are then dropped, and a container whose first entry is
 * neither kind yields null. ID3 frames are mapped one by one, recursing into chapter and
 * table-of-contents subframes. Frame types with no public counterpart become null and are filtered
 * out.
 */
package com.bitmovin.player.core.metadata

import androidx.media3.common.C
import androidx.media3.extractor.metadata.emsg.EventMessage as InternalEventMessage
import androidx.media3.extractor.metadata.id3.ApicFrame as InternalApicFrame
import androidx.media3.extractor.metadata.id3.BinaryFrame as InternalBinaryFrame
import androidx.media3.extractor.metadata.id3.ChapterFrame as InternalChapterFrame
import androidx.media3.extractor.metadata.id3.ChapterTocFrame as InternalChapterTocFrame
import androidx.media3.extractor.metadata.id3.CommentFrame as InternalCommentFrame
import androidx.media3.extractor.metadata.id3.GeobFrame as InternalGeobFrame
import androidx.media3.extractor.metadata.id3.Id3Frame as InternalId3Frame
import androidx.media3.extractor.metadata.id3.InternalFrame
import androidx.media3.extractor.metadata.id3.MlltFrame
import androidx.media3.extractor.metadata.id3.PrivFrame as InternalPrivFrame
import androidx.media3.extractor.metadata.id3.TextInformationFrame as InternalTextInformationFrame
import androidx.media3.extractor.metadata.id3.UrlLinkFrame as InternalUrlLinkFrame
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame

/**
 * Reads index 0 directly, so the container is expected to hold at least one entry; the offset is
 * passed through unchanged into the result.
 */
internal fun androidx.media3.common.Metadata.toPlayerMetadata(
    timeOffset: Double,
): Metadata? {
    // A container of [TextInformationFrame, EventMessage] yields Metadata holding only the text
    // frame. A container of only MLLT frames yields Metadata with an empty list, not null, because
    // mapNotNull returns an empty list. An unset emsg duration (C.TIME_UNSET) becomes null.
    return when (this[0]) {
        is InternalId3Frame -> getEntries().mapNotNull { (it as? InternalId3Frame)?.toPlayerId3Frame() }
        is InternalEventMessage -> getEntries().mapNotNull {
            (it as? InternalEventMessage)?.let { eventMessage ->
                EventMessage(
                    eventMessage.schemeIdUri,
                    eventMessage.value,
                    eventMessage.durationMs.takeIf { it != C.TIME_UNSET },
                    eventMessage.id,
                    eventMessage.messageData,
                )
            }
        }
        else -> null
    }?.let { Metadata(it, timeOffset) }
}

/**
 * Returns null for InternalFrame, MlltFrame and any other subclass not listed, so callers must
 * filter nulls.
 */
private fun InternalId3Frame.toPlayerId3Frame(): Id3Frame? {
    // Chapter and table-of-contents frames recurse through their subframes; unmapped subframes are
    // dropped, so the arrays can be shorter than subFrameCount.
    return when (this) {
        is InternalApicFrame -> ApicFrame(mimeType, description, pictureType, pictureData)
        is InternalBinaryFrame -> BinaryFrame(id, data)
        is InternalChapterFrame -> ChapterFrame(
            chapterId,
            startTimeMs,
            endTimeMs,
            startOffset,
            endOffset,
            getSubFrames().mapNotNull { it.toPlayerId3Frame() }.toTypedArray(),
        )
        is InternalChapterTocFrame -> ChapterTocFrame(
            elementId,
            isRoot,
            isOrdered,
            children,
            getSubFrames().mapNotNull { it.toPlayerId3Frame() }.toTypedArray(),
        )
        is InternalCommentFrame -> CommentFrame(language, description, text)
        is InternalGeobFrame -> GeobFrame(mimeType, filename, description, data)
        is InternalPrivFrame -> PrivFrame(owner, privateData)
        is InternalTextInformationFrame -> TextInformationFrame(id, description, value)
        is InternalUrlLinkFrame -> UrlLinkFrame(id, description, url)
        is InternalFrame, is MlltFrame -> null
        else -> null
    }
}

/**
 * Walks indices 0 until subFrameCount and skips any null a lookup returns.
 */
private fun InternalChapterTocFrame.getSubFrames(): List<InternalId3Frame> {
    return (0 until subFrameCount).mapNotNull { getSubFrame(it) }
}

/**
 * Same index walk as the table-of-contents version, over a chapter's subframes.
 */
private fun InternalChapterFrame.getSubFrames(): List<InternalId3Frame> {
    return (0 until subFrameCount).mapNotNull { getSubFrame(it) }
}

/**
 * Turns the indexed Metadata container into a list of length() entries, skipping nulls.
 */
private fun androidx.media3.common.Metadata.getEntries(): List<androidx.media3.common.Metadata.Entry> {
    return (0 until length()).mapNotNull { get(it) }
}
