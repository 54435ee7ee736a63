package com.bitmovin.player.api.metadata

/** Timed metadata entries parsed from a stream (ID3, EMSG, SCTE, DATERANGE). */
data class Metadata(val entries: List<Entry>, val startTime: Double = 0.0) {
    /** One metadata entry. */
    interface Entry

    fun length(): Int = entries.size

    operator fun get(index: Int): Entry = entries[index]
}
