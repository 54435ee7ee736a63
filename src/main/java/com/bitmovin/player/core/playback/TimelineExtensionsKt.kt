/*
 * Looks up ExoPlayer timeline windows and periods by index, period UID or source ID, returning
 * null instead of throwing for indexes out of range. Source lookup scans windows in order and
 * compares the source ID stored as each media item's tag, so the first match wins. The manifest,
 * period and time helpers all build on that lookup.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.common.Timeline.Period
import androidx.media3.common.Timeline.Window
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.player.core.util.toMilliseconds

internal fun Timeline.getWindow(index: Int): Window? {
    return if (index in 0 until windowCount) {
        getNewWindow(index)
    } else {
        null
    }
}

private fun Timeline.getNewWindow(index: Int): Window {
    return getWindow(index, Window())
}

/**
 * One Window instance is refilled on each pass, so the returned Window is that shared object. A
 * window whose media item has no string tag makes getSourceId throw before later windows are
 * checked.
 */
private fun Timeline.getIndexedWindowForSource(sourceId: String): Pair<Int, Window>? {
    val window = Window()
    repeat(windowCount) { index ->
        getWindow(index, window)
        if (window.mediaItem.getSourceId() == sourceId) {
            return index to window
        }
    }
    return null
}

internal fun Timeline.getWindowBySourceId(sourceId: String): Window {
    return getWindowForSourceIfAvailable(sourceId)
        ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")
}

internal fun Timeline.getWindowForSourceIfAvailable(source: String): Window? {
    return getIndexedWindowForSource(source)?.second
}

internal fun Timeline.getWindowIndexForSourceIfAvailable(source: String): Int? {
    return getIndexedWindowForSource(source)?.first
}

/**
 * An unknown UID gives C.INDEX_UNSET, which falls outside the range check below, so the result is
 * null rather than an exception.
 */
internal fun Timeline.getPeriod(periodUid: Any, allowPlaceholder: Boolean = false): Period? {
    val index = getIndexOfPeriod(periodUid)
    return getPeriod(index, allowPlaceholder)
}

internal fun Timeline.getPeriod(index: Int, allowPlaceholder: Boolean): Period? {
    return if (index in 0 until periodCount) {
        getPeriod(index, Period(), allowPlaceholder)
    } else {
        null
    }
}

/**
 * Throws NoSuchElementException when no window matches the source, and returns null when the
 * window's manifest is not HLS.
 */
internal fun Timeline.getHlsManifest(sourceId: String): HlsManifest? {
    return getWindowBySourceId(sourceId).manifest as? HlsManifest
}

internal fun Timeline.getDashManifestForSourceIfAvailable(
    sourceId: String,
): DashManifest? {
    return getWindowForSourceIfAvailable(sourceId)?.manifest as? DashManifest
}

internal fun Timeline.getSourceIdForPeriod(
    mediaPeriodId: MediaPeriodId,
): String? {
    return getPeriod(mediaPeriodId.periodUid)
        ?.let { getWindow(it.windowIndex)?.mediaItem?.getSourceId() }
}

/**
 * Both bounds are inclusive, and an unset duration makes the period open-ended. For example, a
 * period at 10000 ms lasting 5000 ms contains 10000 through 15000.
 */
private fun Period.containsPosition(positionMs: Long): Boolean {
    return positionInWindowMs <= positionMs &&
        (durationMs == C.TIME_UNSET || positionInWindowMs + durationMs >= positionMs)
}

/**
 * The result is relative to the window's first period, not a timeline index. For example, with
 * periods 3..5 and a match at period 4, it returns 1. Placeholder windows give null.
 */
internal fun Timeline.findPeriodIndexAtTime(time: Double, sourceId: String): Int? {
    val window = getWindowBySourceId(sourceId).takeIf { !it.isPlaceholder } ?: return null
    // An unknown window start is treated as 0, so the time is used unchanged.
    val windowOffsetMs = window.windowStartTimeMs.takeIf { it != C.TIME_UNSET } ?: 0L

    // Period positions are relative to the window start.
    val timeAdjusted = time.toMilliseconds() - windowOffsetMs

    val period = Period()

    (window.firstPeriodIndex..window.lastPeriodIndex).forEachIndexed { returnIndex, periodIndex ->
        getPeriod(periodIndex, period)
        if (period.containsPosition(timeAdjusted)) {
            return returnIndex
        }
    }
    return null
}
