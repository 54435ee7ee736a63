package com.bitmovin.player.api.metadata.id3

/** A table-of-contents (CTOC) frame with its sub-frames (written from MetadataMapper and ChapterTocFrameSurrogate). */
class ChapterTocFrame(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    val subFrames: Array<Id3Frame>,
) : Id3Frame {
    override val id: String get() = "CTOC"
    val subFrameCount: Int get() = subFrames.size
}
