package com.bitmovin.player.integration.comscore

import android.content.Context

/**
 * Process-wide comScore start (Tub.startComScore). The comScore SDK is not in the build: starting
 * records the configuration, and nothing is sent.
 */
object ComScoreAnalytics {
    var configuration: ComScoreConfiguration? = null
        private set

    fun start(configuration: ComScoreConfiguration, context: Context) {
        this.configuration = configuration
    }
}
