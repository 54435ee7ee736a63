package com.bitmovin.player.api.advertising.vast

/** The creative an ad plays (VAST Creative). */
data class Creative(val id: String?, val adId: String?, val universalAdId: UniversalAdId?)
