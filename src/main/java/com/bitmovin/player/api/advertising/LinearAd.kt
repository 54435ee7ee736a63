package com.bitmovin.player.api.advertising

/** An ad that plays instead of the content for its duration. */
interface LinearAd : Ad {
    val duration: Double
    val skippableAfter: Double?
    val uiConfig: LinearAdUiConfig?
}
