package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.ssai.SsaiApi

/** The analytics of a player created with analytics enabled (Player.getAnalyticsApi()). */
interface AnalyticsApi {
    fun getImpressionId(): String

    fun getSsai(): SsaiApi

    fun getUserId(): String

    fun sendCustomDataEvent(customData: CustomData)
}
