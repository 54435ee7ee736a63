package com.bitmovin.player.api.advertising

import com.bitmovin.player.api.advertising.ima.ImaUiElement

/** The ads a player schedules, the IMA UI elements to show and which ad breaks to play. */
data class AdvertisingConfig(
    val schedule: List<AdItem> = emptyList(),
    val imaUiElements: List<ImaUiElement>? = null,
    val shouldPlayAdBreak: ShouldPlayAdBreakCallback = ShouldPlayAdBreakCallback.PlayAll,
) {
    constructor(vararg schedule: AdItem) : this(schedule.toList())
}

/** Decides before each ad break whether it is played. */
fun interface ShouldPlayAdBreakCallback {
    fun shouldPlayAdBreak(adBreak: AdBreak): Boolean

    companion object {
        /** Every ad break is played. */
        val PlayAll = ShouldPlayAdBreakCallback { true }
    }
}
