package com.bitmovin.player.api.metadata.id3

/** An ID3 frame with binary content (written from its readers: Tub, BinaryFrameSurrogate). */
class BinaryFrame(override val id: String, val data: ByteArray) : Id3Frame
