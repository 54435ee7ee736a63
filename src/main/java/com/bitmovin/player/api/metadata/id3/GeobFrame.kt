package com.bitmovin.player.api.metadata.id3

/** A general encapsulated object (GEOB) frame (written from MetadataMapper and GeobFrameSurrogateSerializer). */
class GeobFrame(val mimeType: String, val filename: String, val description: String, val data: ByteArray) : Id3Frame {
    override val id: String get() = "GEOB"
}
