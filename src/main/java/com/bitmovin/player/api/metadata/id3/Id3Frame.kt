package com.bitmovin.player.api.metadata.id3

import com.bitmovin.player.api.metadata.Metadata

/**
 * An ID3 frame of timed metadata (written from its users: core/metadata/MetadataMapper builds the
 * frames, the frame serializers read id and type). type is "ID3", the label PlayerEvent.Metadata
 * carries for these entries.
 */
interface Id3Frame : Metadata.Entry {
    val id: String
    val type: String get() = "ID3"
}
