package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode

/** Hears the course of client-side ad breaks (AdEventForwarder turns it into player events). */
internal interface AdEventListener {
    fun onAdBreakStarted(adBreak: AdBreak, adItem: AdItem)
    fun onAdStarted(ad: Ad, time: Double, duration: Double, skipOffset: Double?)
    fun onAdFinished()
    fun onAdSkipped()
    fun onAdBreakFinished()
    fun onAdError(error: ErrorEvent)
    fun onWarning(message: String, warningCode: PlayerWarningCode)
}
