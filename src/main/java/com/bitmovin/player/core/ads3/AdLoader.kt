package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.core.admodel.AdBundleItem

/** Plays one ad of a break on the ad player and hands back how it went (AdScheduler's playback handler). */
internal interface AdLoader {
    fun load(adBundleItem: AdBundleItem, onResult: (AdPlaybackResult) -> Unit)
    fun pause()
    fun resume()
    fun skip()
    fun dispose()
}

/** How an ad's playback ended: played, failed (the break's buffet may stand in) or an error that ends it at once. */
internal sealed class AdPlaybackResult {
    object Success : AdPlaybackResult()
    data class Failed(val error: ErrorEvent) : AdPlaybackResult()
    data class Error(val error: ErrorEvent) : AdPlaybackResult()
}
