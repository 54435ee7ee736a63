package com.bitmovin.player.integration.yospace.config

import com.bitmovin.player.integration.yospace.YospaceLiveInitialisationType

/**
 * Settings of the ad-management session that Tub opens for a source (timeouts in milliseconds).
 */
data class YospaceConfiguration(
    val userAgent: String? = null,
    val requestTimeout: Int = 5_000,
    val resourceTimeout: Int = 5_000,
    val liveInitialisationType: YospaceLiveInitialisationType = YospaceLiveInitialisationType.PROXY,
    val debug: Boolean = false,
)
