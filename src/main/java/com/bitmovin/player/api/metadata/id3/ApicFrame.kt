package com.bitmovin.player.api.metadata.id3

/** An attached picture (APIC) frame (written from MetadataMapper and ApicFrameSerializer). */
class ApicFrame(val mimeType: String, val description: String?, val pictureType: Int, val pictureData: ByteArray) : Id3Frame {
    override val id: String get() = "APIC"
}
