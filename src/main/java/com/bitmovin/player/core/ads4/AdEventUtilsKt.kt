/*
 * Converts the IMA ad carried by an AdEvent into a player Ad, stores it on the AdItemState and
 * adds it to the state's ad break. A null event or ad raises a warning and clears the stored ad.
 */
package com.bitmovin.player.core.ads4

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.core.ads2.AdItemState
import com.google.ads.interactivemedia.v3.api.AdEvent

private fun AdBreak.addAd(ad: Ad) {
    // An ad that is already in the list is not added a second time.
    if (ads.contains(ad)) {
        return
    }
    try {
        (ads as MutableList).add(ad)
    } catch (e: Exception) {
        // The ad list may not be modifiable, the ad is then left out
    }
}

internal fun AdItemState.handleAdEvent(
    event: AdEvent?,
    onWarning: (PlayerWarningCode, String) -> Unit,
) {
    val imaAd = event?.ad
    if (imaAd == null) {
        onWarning(
            PlayerWarningCode.InconsistentStateInIma,
            "Illegal nullability of IMA ad in AdEvent",
        )
        ad = null
        return
    }

    val ad = imaAd.convert(sourceConfig, onWarning)
    // When there is no ad break, the ad is still stored but belongs to no list.
    player?.addAd(ad)

    this.ad = ad
}
