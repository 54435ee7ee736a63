package com.bitmovin.player.core.ads2

import android.view.ViewGroup

/** Holds the scheduled ad items and hands them to the ad player when due (AdScheduler2). */
internal interface AdScheduler {
    fun isAdBreakActive(): Boolean
    fun addAdItem(scheduledAdItem: AdItemState)
    fun refresh()
    fun setContainer(container: ViewGroup?)
    fun release()
}
