package com.bitmovin.player.core.linearad

import com.bitmovin.player.core.admodel.AdBundleItem
import com.bitmovin.vastclient.internal.deficiency.VastError

/** An event of the playing linear ad, for its VAST tracking (LinearAdTracker publishes them, AdTracker fires the beacons). */
internal sealed class AdEvent {
    abstract val ad: AdBundleItem

    data class Loaded(override val ad: AdBundleItem) : AdEvent()
    data class Started(override val ad: AdBundleItem) : AdEvent()
    data class Resumed(override val ad: AdBundleItem, val isViewable: Boolean) : AdEvent()
    data class Paused(override val ad: AdBundleItem) : AdEvent()
    data class Skipped(override val ad: AdBundleItem) : AdEvent()
    data class Clicked(override val ad: AdBundleItem) : AdEvent()
    data class Progress(override val ad: AdBundleItem, val lastTime: Double?, val currentTime: Double, val duration: Double) : AdEvent()
    data class QuartileReached(override val ad: AdBundleItem, val quartile: Quartile) : AdEvent()
    data class VolumeChanged(override val ad: AdBundleItem, val isMuted: Boolean, val wasMuted: Boolean) : AdEvent()
    data class Error(override val ad: AdBundleItem, val error: VastError) : AdEvent()
}

/** The quartiles of a linear ad and the share of its duration at which each is reached. */
internal enum class Quartile(val thresholdOf: Double) {
    First(0.25),
    Second(0.5),
    Third(0.75),
    Completed(1.0),
}
