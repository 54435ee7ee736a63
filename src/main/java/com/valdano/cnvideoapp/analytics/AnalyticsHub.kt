/*
 * Forwards analytics calls to the two providers bound in DI under "adobe" and "apptimize". init
 * must run first. Only a config that loads and has analytics enabled turns the hub on. Otherwise
 * logEvent and terminate do nothing. Activity pause and resume go only to the Adobe engine.
 */
package com.valdano.cnvideoapp.analytics

import analytics.AnalyticsManager
import android.app.Activity
import app.model.AnalyticsPage
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import app.show.api.ConfigStore

class AnalyticsHub(override val di: DI): AnalyticsManager, DIAware {
    private val configRepo: ConfigStore by instance()
    private var enabled = false
    /**
     * Both providers are resolved when the hub is built, and calls reach them in this order.
     */
    private val engines: Array<AnalyticsProvider> =
        arrayOf(
            di.direct.instance<AnalyticsProvider>(tag = "adobe"),
            di.direct.instance<AnalyticsProvider>(tag = "apptimize")
        )

    override suspend fun init() {
        try {
            val config = configRepo.getConfig()

            if (config.analyticsConfig.enabled) {
                enabled = true
                engines.forEach {
                    it.init(config.analyticsConfig)
                }
            }
        } catch (e: Exception) {
            // If loading the config fails, the hub stays off and the error is rethrown to the
            // caller.
            enabled = false
            throw e
        }
    }

    override suspend fun logEvent(event: AnalyticsPage) {
        if (!enabled) return
        engines.forEach { it.logEvent(event) }
    }

    override suspend fun terminate() {
        if (!enabled) return
        engines.forEach { it.terminate() }
    }

    fun onActivityPaused() {
        // There is no hub-level enabled check here. The Adobe engine checks its own flag.
        engines.filterIsInstance<AdobeAnalyticsEngine>().forEach {
            it.onActivityPaused()
        }
    }

    fun onActivityResumed(activity: Activity) {
        engines.filterIsInstance<AdobeAnalyticsEngine>().forEach {
            it.onActivityResumed(activity)
        }
    }
}
