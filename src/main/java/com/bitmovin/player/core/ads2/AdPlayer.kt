package com.bitmovin.player.core.ads2

/** Plays the scheduled ad items of one ad technology (ads3.AdScheduler for client-side VAST ads). */
internal interface AdPlayer {
    val isAd: Boolean
    fun schedule(scheduledAdItem: AdItemState)
    fun pause()
    fun play()
    fun skip()
    fun release()
}
