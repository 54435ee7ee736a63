package com.bitmovin.player.integration.tub

/**
 * Handed to each player ad that Tub makes from a Yospace advert (Advert.toAd): the ad passes its
 * lifecycle notifications on through it.
 */
interface ToAdCallback {
    fun onNotifyEvent(adLifecycleState: String)
}
