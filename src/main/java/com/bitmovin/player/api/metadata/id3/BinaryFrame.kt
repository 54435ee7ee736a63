package com.bitmovin.player.api.metadata.id3

import com.bitmovin.player.api.metadata.Metadata

/** An ID3 frame with binary content (written from its readers: Tub, BinaryFrameSurrogate). */
class BinaryFrame(val id: String, val data: ByteArray) : Metadata.Entry
