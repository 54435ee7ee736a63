package com.bitmovin.player.api.live

/** A time source the live clock synchronizes with (as SynchronizationConfigEntrySerializer reads it). */
data class SynchronizationConfigEntry(val source: String, val method: LiveSynchronizationMethod)

/**
 * How [SynchronizationConfigEntry.source] is read. The tree names no constant; these are the DASH UTCTiming
 * schemes that media3's DashMediaSource resolves (urn:mpeg:dash:utc:ntp / http-head / http-xsdate / http-iso).
 */
enum class LiveSynchronizationMethod {
    Ntp,
    HttpHead,
    HttpXsDate,
    HttpIso,
}
