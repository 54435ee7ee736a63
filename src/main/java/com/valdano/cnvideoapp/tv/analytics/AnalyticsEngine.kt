/*
 * Defines the contract each TV analytics backend implements: init configures it, logEvent reports
 * events, supports decides whether an event applies, and terminate ends it.
 */
package com.valdano.cnvideoapp.tv.analytics

import android.app.Activity
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents

abstract class AnalyticsEngine {

    abstract val analyticsManager: AnalyticsManager?

    abstract fun init(config: Config.AnalyticsConfig)

    abstract fun setActivity(activity: Activity)

    abstract fun logEvent(event: TvAnalyticsEvents)

    protected abstract fun supports(event: TvAnalyticsEvents): Boolean

    abstract fun terminate()

}
