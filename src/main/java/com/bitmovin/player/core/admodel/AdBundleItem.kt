package com.bitmovin.player.core.admodel

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.core.linearad.TrackingEventType2

/** An ad the player schedules itself (LinearAd2, mapped from a VAST bundle), with the beacons it tracks. */
internal interface AdBundleItem : Ad {
    val trackingEvents: List<TrackingEventType2>
}
