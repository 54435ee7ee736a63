package com.bitmovin.player.api.advertising

/** The ads a player schedules. */
data class AdvertisingConfig(val schedule: List<AdItem> = emptyList()) {
    constructor(vararg schedule: AdItem) : this(schedule.toList())
}
