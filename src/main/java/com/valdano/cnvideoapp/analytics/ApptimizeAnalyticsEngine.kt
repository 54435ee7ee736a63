/*
 * Forwards a fixed set of app analytics events to Apptimize as tracked values and drops everything
 * else. logEvent first checks supports, then maps each accepted event type to an ApptimizeEvents
 * key. Video starts go through trackVideoStart and the two edit actions count as 1.0. The intro
 * amount and the mix time pass their own numbers as the tracked value. init, terminate and
 * setActivity have empty bodies, so the engine does no setup or teardown.
 */
package com.valdano.cnvideoapp.analytics

import android.app.Activity

import com.apptimize.Apptimize
import com.valdano.cnvideoapp.common.base.ApptimizeManager.ApptimizeEvents
import com.valdano.cnvideoapp.domain.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Video

import org.kodein.di.DI
import org.kodein.di.DIAware

class ApptimizeAnalyticsEngine(override val di: DI) : AnalyticsEngine(), DIAware {
    override fun init(config: Config.AnalyticsConfig) {
    }

    override fun terminate() {
    }

    /**
     * No manager is linked to this engine; the property is null.
     */
    override val analyticsManager: AnalyticsManager? = null

    override fun logEvent(event: AnalyticsEvents) {
        // supports accepts exactly the six types the when below matches, so any other event
        // returns here without tracking.
        if (!supports(event))
            return

        when (event) {
            is AnalyticsEvents.VideoEvents.VideoStarted -> {
                trackVideoStart(event.video)
            }

            is AnalyticsEvents.VideoStartedRemixEvent -> {
                trackVideoStart(event.video)
            }
            is AnalyticsEvents.InteractionEvents.EditMixCliked,
            is AnalyticsEvents.InteractionEventsRemix.EditFavorites -> {
                // Both edit actions are counted under the same EDIT_MIX key with a value of 1.0.
                Apptimize.track(ApptimizeEvents.EDIT_MIX.t, 1.0)
            }
            is AnalyticsEvents.InteractionEvents.ShowHeadSelectedToCreateAmount -> {
                // The selected amount itself becomes the tracked value rather than a count of 1.0.
                trackIntroAmountSelected(event.amount)
            }

            is AnalyticsEvents.InteractionEvents.MixTimeSpent -> {
                trackMixTimeSpent(event.timeSpent)
            }

            else -> {
            }
        }
    }

    private fun trackMixTimeSpent(timeSpent: Double) {
        Apptimize.track(ApptimizeEvents.MIX_TIME_SPENT.t, timeSpent)
    }

    private fun trackIntroAmountSelected(amount: Double) {
        Apptimize.track(ApptimizeEvents.INTRO_SELECTOR_SELECTED.t, amount)
    }

    override fun supports(event: AnalyticsEvents): Boolean {
        return when (event) {
            is AnalyticsEvents.VideoEvents.VideoStarted,
            is AnalyticsEvents.VideoStartedRemixEvent,
            is AnalyticsEvents.InteractionEvents.EditMixCliked,
            is AnalyticsEvents.InteractionEventsRemix.EditFavorites,
            is AnalyticsEvents.InteractionEvents.ShowHeadSelectedToCreateAmount,
            is AnalyticsEvents.InteractionEvents.MixTimeSpent
            -> true
            else -> false
        }
    }

    override fun setActivity(activity: Activity) {
    }


    /**
     * Seasons send nothing. An episode or movie that requiresAuth is tracked as START_PREVIEW
     * whatever its type; otherwise it is START_EPISODE or START_MOVIE. Each is tracked with a
     * value of 1.0.
     */
    fun trackVideoStart(video: Video) {
        when (video.type) {
            Video.VideoType.SEASON -> {

            }
            Video.VideoType.EPISODE -> {
                if (video.requiresAuth) {
                    Apptimize.track(ApptimizeEvents.START_PREVIEW.t, 1.0)
                } else {
                    Apptimize.track(ApptimizeEvents.START_EPISODE.t, 1.0)
                }
            }
            Video.VideoType.MOVIE -> {
                if (video.requiresAuth) {
                    Apptimize.track(ApptimizeEvents.START_PREVIEW.t, 1.0)
                } else {
                    Apptimize.track(ApptimizeEvents.START_MOVIE.t, 1.0)
                }
            }
        }
    }
}
