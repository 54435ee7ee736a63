/*
 * Lists the player and source event types the web bridge works with, plus a separate fullscreen
 * group, maps each event to a JavaScript handler name and escapes strings for JavaScript literals
 * and URL segments.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.URLUtil

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

import kotlin.reflect.KClass

/**
 * Both PlayerEvent.Error and SourceEvent.Error appear here, so handlerName must give them distinct
 * names.
 */
internal val webEventClasses: List<KClass<out Event>> = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Paused::class,
    PlayerEvent.StallStarted::class,
    PlayerEvent.StallEnded::class,
    PlayerEvent.PlaybackFinished::class,
    PlayerEvent.Seek::class,
    PlayerEvent.Seeked::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.CastStart::class,
    PlayerEvent.CastTimeUpdated::class,
    PlayerEvent.CastAvailable::class,
    PlayerEvent.CastPaused::class,
    PlayerEvent.CastPlaying::class,
    PlayerEvent.CastPlaybackFinished::class,
    PlayerEvent.Error::class,
    SourceEvent.Error::class,
    PlayerEvent.CueEnter::class,
    PlayerEvent.CueExit::class,
    SourceEvent.Load::class,
    SourceEvent.Loaded::class,
    SourceEvent.Unloaded::class,
    PlayerEvent.TimeShifted::class,
    PlayerEvent.TimeShift::class,
    PlayerEvent.DvrWindowExceeded::class,
    PlayerEvent.Muted::class,
    PlayerEvent.Unmuted::class,
    SourceEvent.SubtitleAdded::class,
    SourceEvent.SubtitleTrackAdded::class,
    SourceEvent.SubtitleTrackChanged::class,
    SourceEvent.SubtitleChanged::class,
    SourceEvent.SubtitleRemoved::class,
    SourceEvent.SubtitleTrackRemoved::class,
    PlayerEvent.AdStarted::class,
    SourceEvent.AudioAdded::class,
    SourceEvent.AudioTrackAdded::class,
    PlayerEvent.AdBreakStarted::class,
    PlayerEvent.AdBreakFinished::class,
    PlayerEvent.AdSkipped::class,
    PlayerEvent.AdError::class,
    PlayerEvent.AdFinished::class,
    PlayerEvent.AdClicked::class,
    PlayerEvent.AdScheduled::class,
    SourceEvent.VideoDownloadQualityChanged::class,
    PlayerEvent.VideoPlaybackQualityChanged::class,
    SourceEvent.VideoQualityChanged::class,
    SourceEvent.VideoQualityAdded::class,
    SourceEvent.VideoQualityRemoved::class,
    SourceEvent.AudioQualityChanged::class,
    SourceEvent.AudioDownloadQualityChanged::class,
    PlayerEvent.AudioPlaybackQualityChanged::class,
    SourceEvent.AudioTrackChanged::class,
    SourceEvent.AudioChanged::class,
    SourceEvent.AudioRemoved::class,
    SourceEvent.AudioTrackRemoved::class,
    PlayerEvent.VrStereoChanged::class,
    PlayerEvent.VrViewingDirectionChanged::class,
    PlayerEvent.VrViewingDirectionChange::class,
    PlayerEvent.Ready::class,
    PlayerEvent.Playing::class,
    PlayerEvent.PlaylistTransition::class,
)

/**
 * Fullscreen and picture-in-picture events; none of them appear in webEventClasses.
 */
internal val fullscreenEventClasses: List<KClass<out Event>> = listOf(
    PlayerEvent.FullscreenEnabled::class,
    PlayerEvent.FullscreenDisabled::class,
    PlayerEvent.PictureInPictureAvailabilityChanged::class,
    PlayerEvent.FullscreenEnter::class,
    PlayerEvent.FullscreenExit::class,
)

/**
 * Matches on the exact runtime class, so a subclass falls to the default. The four mapped cases
 * either share a simple name ("Error") or get a source prefix; e.g. SourceEvent.Load gives
 * "onSourceLoad", while PlayerEvent.Paused falls through to "onPaused". The !! throws for a class
 * with no simple name, such as an anonymous one.
 */
internal val Event.handlerName: String get() = when (this::class) {
    PlayerEvent.Error::class -> "onPlayerError"
    SourceEvent.Error::class -> "onSourceError"
    SourceEvent.Load::class -> "onSourceLoad"
    SourceEvent.Loaded::class -> "onSourceLoaded"
    else -> "on${this::class.simpleName!!}"
}

// Wraps the string in single quotes as a JavaScript string literal
internal fun String.toJsString() = "'${this.replace("\\", "\\\\").replace("'", "\\'")}'"

internal fun String.encodeForUrl() = encodeUrlSegment()

internal fun String.isUrl() = URLUtil.isValidUrl(this)

/**
 * Uri.encode leaves letters, digits and _-!.~'()* unescaped, so dots are encoded by hand: "a.b c"
 * becomes "a%2Eb%20c", and no result stays "." or "..".
 */
private fun String.encodeUrlSegment(): String {
    val encode = Uri.encode(this)
    return encode.replace(".", "%2E")
}
