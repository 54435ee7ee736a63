package com.bitmovin.player.integration.comscore

import com.bitmovin.player.integration.tub.Tub

/**
 * Tub's comScore reporting over a source's life (initialize on load, stop at the end, destroy on
 * unload). The comScore SDK is not in the build (ComScoreStreamingAnalytics is left out), so this
 * keeps only the reporting state and sends nothing.
 */
class ComScoreReporter(private val tub: Tub) {
    var isActive = false
        private set
    var isAdReportingEnabled = true
        private set

    fun initialize() {
        isActive = ComScoreAnalytics.configuration != null
    }

    fun stop() {
        isActive = false
    }

    fun destroy() {
        isActive = false
    }

    fun toggleAdReporting(enabled: Boolean) {
        isAdReportingEnabled = enabled
    }
}
