package com.bitmovin.player.api.metadata.id3

/** A text information (T***) frame (written from MetadataMapper and TextInformationFrameSerializer). */
class TextInformationFrame(override val id: String, val description: String?, val value: String) : Id3Frame
