/*
 * Forwards a fixed set of app analytics events to Apptimize as tracked metrics and ignores
 * everything else. logEvent first checks supports, then sends each accepted event type to
 * Apptimize.track with a label from ApptimizeConfig and a numeric value. The lifecycle hooks do
 * nothing and no AnalyticsManager is exposed, so the plugin needs no setup before logging.
 */
package com.valdano.cnvideoapp.analytics

import android.app.Activity
import app.model.AnalyticsPage
import app.model.AppConfig
import app.model.Video
import com.apptimize.Apptimize
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import org.kodein.di.DI
import org.kodein.di.DIAware
import analytics.AnalyticsManager

class ApptimizeAnalyticsPlugin(override val di: DI) : AnalyticsProvider(), DIAware {

    /**
     * Returns null because events go straight to the Apptimize SDK from this class.
     */
    override fun getAnalyticsManager(): AnalyticsManager? = null

    override fun setActivity(activity: Activity) {
        //do nothing
    }

    override fun init(config: AppConfig.AnalyticsConfig) {
        //do nothing
    }

    override fun terminate() {}

    override fun logEvent(event: AnalyticsPage) {
        // This guard and the when below must list the same six event types. A type added only to
        // supports reaches no branch, and a type added only to the when is dropped here.
        if (!supports(event)) return

        when {
            event is AnalyticsPage.VideoPage.VideoStarted ->
                trackVideoStart(event.video)
            event is AnalyticsPage.VideoStartedRemixEvent ->
                trackVideoStart(event.video)
            // Both event types are recorded under the same EDIT_MIX label with a fixed value of
            // 1.0.
            event is AnalyticsPage.InteractionPage.EditMixCliked
                    || event is AnalyticsPage.EventPage.SelectorPage ->
                Apptimize.track(ApptimizeConfig.ApptimizeEvent.EDIT_MIX.label, 1.0)
            event is AnalyticsPage.InteractionPage.ShowHeadSelectedToCreateAmount -> trackIntroAmountSelected(event.amount)
            event is AnalyticsPage.InteractionPage.MixTimeSpent -> trackMixTimeSpent(event.timeSpent)
        }
    }

    override fun supports(event: AnalyticsPage): Boolean {
        return (event is AnalyticsPage.VideoPage.VideoStarted
                || event is AnalyticsPage.VideoStartedRemixEvent
                || event is AnalyticsPage.InteractionPage.EditMixCliked
                || event is AnalyticsPage.EventPage.SelectorPage
                || event is AnalyticsPage.InteractionPage.ShowHeadSelectedToCreateAmount
                || event is AnalyticsPage.InteractionPage.MixTimeSpent)
    }

    private fun trackIntroAmountSelected(amount: Double) {
        Apptimize.track(ApptimizeConfig.ApptimizeEvent.INTRO_SELECTOR_SELECTED.label, amount)
    }

    private fun trackMixTimeSpent(timeSpent: Double) {
        Apptimize.track(ApptimizeConfig.ApptimizeEvent.MIX_TIME_SPENT.label, timeSpent)
    }

    /**
     * Episodes and movies that require auth share the START_PREVIEW label, so the recorded metric
     * does not tell them apart. Ones without auth get START_EPISODE or START_MOVIE, and any other
     * video type records nothing.
     */
    fun trackVideoStart(video: Video) {
        when (video.type) {
            Video.VideoType.EPISODE -> {
                if (video.requiresAuth) {
                    Apptimize.track(ApptimizeConfig.ApptimizeEvent.START_PREVIEW.label, 1.0)
                } else {
                    Apptimize.track(ApptimizeConfig.ApptimizeEvent.START_EPISODE.label, 1.0)
                }
            }
            Video.VideoType.MOVIE -> {
                if (video.requiresAuth) {
                    Apptimize.track(ApptimizeConfig.ApptimizeEvent.START_PREVIEW.label, 1.0)
                } else {
                    Apptimize.track(ApptimizeConfig.ApptimizeEvent.START_MOVIE.label, 1.0)
                }
            }
            else -> {}
        }
    }
}
