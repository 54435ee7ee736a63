package com.bitmovin.player.api.metadata.emsg

import com.bitmovin.player.api.metadata.Metadata

/** An EMSG box carried in the stream (written from its readers: Tub, EventMessageSurrogate). */
class EventMessage(
    val schemeIdUri: String,
    val value: String,
    val durationMs: Long?,
    val id: Long,
    val messageData: ByteArray,
) : Metadata.Entry {
    /** The metadata type label the trackers use for event messages. */
    val type: String = "EMSG"
}
