/*
 * Callback contract for ad playback events. Every method defaults to doing nothing, so an
 * implementer overrides only the events it needs. Positions and times are passed through unchanged
 * as Double values.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig

internal interface AdPlaybackListener {
    fun onAdStarted() = Unit
    fun onAdSkippable(position: Double) = Unit
    fun onAdFinished() = Unit
    fun onAdSeek(position: Double) = Unit
    fun onAdPaused() = Unit
    fun onAdResumed() = Unit
    fun onAdError() = Unit
    fun onAdCompleted() = Unit
    fun onAdSkipped() = Unit
    fun onAdProgress(position: Double) = Unit
    fun onTimeUpdate(time: Double, duration: Double) = Unit
    fun onQuartile(quartile: AdQuartile) = Unit
    fun onSourceLoaded(sourceConfig: SourceConfig) = Unit
}
