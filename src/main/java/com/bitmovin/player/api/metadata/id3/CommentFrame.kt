package com.bitmovin.player.api.metadata.id3

/** A comment (COMM) frame (written from MetadataMapper and CommentFrameSerializer). */
class CommentFrame(val language: String, val description: String, val text: String) : Id3Frame {
    override val id: String get() = "COMM"
}
