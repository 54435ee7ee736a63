package com.bitmovin.player.core.ads2

import android.view.ViewGroup

/** A part of the ad system that shows ads in the player's ad view group (the ad loader and player managers pass it on). */
interface AdViewHandler {
    fun attachToView(viewGroup: ViewGroup)
}
