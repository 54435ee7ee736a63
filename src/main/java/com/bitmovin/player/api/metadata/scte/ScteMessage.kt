package com.bitmovin.player.api.metadata.scte

import com.bitmovin.player.api.metadata.Metadata

/**
 * One attribute of an SCTE tag, e.g. CUE="..." (written from core/scte/ScteMapper and ScteMessageSurrogateSerializer).
 * type is "SCTE", the label ScteMetadataTracker emits it with.
 */
data class ScteMessage(val key: String, val value: String?) : Metadata.Entry {
    val type: String get() = "SCTE"
}
