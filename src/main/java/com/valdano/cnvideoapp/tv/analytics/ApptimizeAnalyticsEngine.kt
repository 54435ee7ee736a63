/*
 * Sends experiment metrics to the Apptimize SDK as an AnalyticsEngine built with Kodein. The
 * lifecycle hooks init, terminate and setActivity do nothing here. Tracking goes straight through
 * static Apptimize.track calls, using event names from ApptimizeManager.ApptimizeEvents, so no
 * state is kept between calls.
 */
package com.valdano.cnvideoapp.tv.analytics

import android.app.Activity

import com.apptimize.Apptimize
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.common.base.ApptimizeManager

class ApptimizeAnalyticsEngine(override val kodein: Kodein) : AnalyticsEngine(), KodeinAware {

    /**
     * This custom getter returns null on every read, so users of the base class must handle a
     * missing AnalyticsManager.
     */
    override val analyticsManager: AnalyticsManager? get() {
        return null
    }

    override fun init(config: Config.AnalyticsConfig) {
        // no-op
    }

    override fun terminate() {
        // no-op
    }

    override fun logEvent(event: TvAnalyticsEvents) {
        if (!supports(event))
            return

    }

    override fun supports(event: TvAnalyticsEvents): Boolean {
        return false
    }

    override fun setActivity(activity: Activity) {
        // no-op
    }

    private fun trackMixTimeSpent(timeSpent: Double) {
        Apptimize.track(ApptimizeManager.ApptimizeEvents.MIX_TIME_SPENT.t, timeSpent)
    }

    private fun trackIntroAmountSelected(amount: Double) {
        Apptimize.track(ApptimizeManager.ApptimizeEvents.INTRO_SELECTOR_SELECTED.t, amount)
    }

    /**
     * Records one video start with a value of 1.0, choosing the event by type and auth. An EPISODE
     * or MOVIE that needs auth counts as START_PREVIEW; otherwise it counts as START_EPISODE or
     * START_MOVIE. Any other type records nothing.
     */
    fun trackVideoStart(video: Video) {
        val videoType = video.type
        when(videoType) {
            Video.VideoType.EPISODE -> {
                if (video.requiresAuth)
                    Apptimize.track(ApptimizeManager.ApptimizeEvents.START_PREVIEW.t, 1.0)
                else
                    Apptimize.track(ApptimizeManager.ApptimizeEvents.START_EPISODE.t, 1.0)
            }
            Video.VideoType.MOVIE -> {
                if (video.requiresAuth)
                    Apptimize.track(ApptimizeManager.ApptimizeEvents.START_PREVIEW.t, 1.0)
                else
                    Apptimize.track(ApptimizeManager.ApptimizeEvents.START_MOVIE.t, 1.0)
            }
            else -> {
            }
        }
    }
}
