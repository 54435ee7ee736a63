// Stand-in for the fields and the method of androidx.media3's DefaultLoadControl that the media3 fork
// (com.bitmovin.media3, not served by any registry) opened to subclasses: the buffer durations and
// resetPlayerLoadingState. They are private in androidx.media3, so they are read and written by reflection.
package com.bitmovin.media3.exoplayer

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.analytics.PlayerId

private fun field(name: String) =
    DefaultLoadControl::class.java.getDeclaredField(name).apply { isAccessible = true }

var DefaultLoadControl.minBufferUs: Long
    get() = field("minBufferUs").getLong(this)
    set(value) = field("minBufferUs").setLong(this, value)

var DefaultLoadControl.maxBufferUs: Long
    get() = field("maxBufferUs").getLong(this)
    set(value) = field("maxBufferUs").setLong(this, value)

var DefaultLoadControl.bufferForPlaybackUs: Long
    get() = field("bufferForPlaybackUs").getLong(this)
    set(value) = field("bufferForPlaybackUs").setLong(this, value)

var DefaultLoadControl.bufferForPlaybackAfterRebufferUs: Long
    get() = field("bufferForPlaybackAfterRebufferUs").getLong(this)
    set(value) = field("bufferForPlaybackAfterRebufferUs").setLong(this, value)

// Named apart from LoadControl's own (deprecated, throwing) getBackBufferDurationUs(), which Kotlin would pick first.
var DefaultLoadControl.backBufferDurationUsField: Long
    get() = field("backBufferDurationUs").getLong(this)
    set(value) = field("backBufferDurationUs").setLong(this, value)

fun DefaultLoadControl.resetPlayerLoadingState(playerId: PlayerId) {
    DefaultLoadControl::class.java.getDeclaredMethod("resetPlayerLoadingState", PlayerId::class.java)
        .apply { isAccessible = true }
        .invoke(this, playerId)
}
