/*
 * Defines the contract that each analytics backend implements: it is set up from its config, given
 * the current activity, sent events and shut down.
 */
package com.valdano.cnvideoapp.analytics

import android.app.Activity
import com.valdano.cnvideoapp.domain.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Config

abstract class AnalyticsEngine {
    abstract val analyticsManager: AnalyticsManager?
    abstract fun init(config: Config.AnalyticsConfig)
    abstract fun logEvent(event: AnalyticsEvents)
    abstract fun terminate()
    abstract fun setActivity(activity: Activity)

    /**
     * Lets each subclass choose which events it handles.
     */
    protected abstract fun supports(event: AnalyticsEvents): Boolean
}
