/*
 * Derives a window's reference point: dynamic windows, and live windows without a manifest, count
 * from the end, and all other windows count from the start.
 */
package com.bitmovin.player.core.playback

import androidx.media3.common.Timeline.Window
import androidx.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.source.TimelineReferencePoint

internal val Window.timelineReferencePoint: TimelineReferencePoint
    get() = if (isEndReferencePoint) TimelineReferencePoint.End else TimelineReferencePoint.Start

internal val Window.hlsManifest: HlsManifest?
    get() = (manifest as? HlsManifest)

internal val Window.isEndReferencePoint: Boolean
    get() = isDynamic || (hasNoManifest && isLive())

private val Window.hasNoManifest: Boolean
    get() = manifest == null
