package com.valdano.cnvideoapp.tv.analytics

import android.app.Activity
import app.analytics.TrackingEvent2
import com.adobe.mobile.Analytics
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import io.reactivex.Completable
import io.reactivex.observers.DisposableSingleObserver

class AnalyticsManagerImpl(override val kodein: Kodein) : TvAnalyticsManager, KodeinAware {

    /**
     * Every fan-out call reaches the engines in this order: adobe, kochava, apptimize.
     */
    private val engines = arrayOf(instance<AnalyticsEngine>("adobe"),
            instance<AnalyticsEngine>("kochava"),
            instance<AnalyticsEngine>("apptimize"))

    private val getConfig: GetConfig = instance()

    private var enabled: Boolean = false

    /**
     * Completes when execute returns, which need not wait for the config result; until onSuccess
     * sets enabled, logEvent drops events.
     */
    override fun init() = Completable.fromCallable {
        getConfig.execute(object : DisposableSingleObserver<Config>() {
            override fun onSuccess(config: Config) {
                // Engines are initialised only when the global analytics flag is on.
                if (config.analyticsConfig.enabled) {
                    enabled = true
                    engines.forEach { it.init(config.analyticsConfig) }
                }
            }

            override fun onError(e: Throwable) {
                // A config failure leaves every engine uninitialised and all events dropped.
                enabled = false
            }
        }, Unit)
    }!!

    override fun logEvent(event: TvAnalyticsEvents): Completable {
        // Engine results are not awaited; the Completable always completes.
        if (!enabled) return Completable.complete()
        engines.forEach { it.logEvent(event) }
        return Completable.complete()
    }

    override fun terminate(): Completable {
        if (!enabled) return Completable.complete()
        engines.forEach { it.terminate() }
        return Completable.complete()
    }


    /**
     * The coroutine interactors' events (TvAnalyticsInteractor): a page is tracked as a state and
     * an event as an action with the event's context, as the Adobe engine tracks the TV's events;
     * the other engines take only TvAnalyticsEvents. Dropped, like logEvent, until init enabled it.
     */
    override suspend fun sent(event: TrackingEvent2) {
        if (!enabled) return
        when (event.eventType) {
            TrackingEvent2.EventType.PAGE -> Analytics.trackState(event.eventName(), event.context())
            TrackingEvent2.EventType.EVENT -> Analytics.trackAction(event.eventName(), event.context())
        }
    }

    /** TvStartupInteractor's start step: none of the TV's engines is a Branch engine, so there is nothing to set up. */
    override suspend fun initializeBranchIO() {}

    // Refresh/Collect Data for the Activity.
    fun onActivityResumed(activity: Activity) {
        // Only the Adobe engine gets activity lifecycle calls. The manager's enabled flag is not
        // checked here; AdobeAnalyticsEngine checks its own.
        engines.forEach { it ->
            when (it) {
                is AdobeAnalyticsEngine -> {
                    it.onActivityResumed(activity)
                }
            }
        }
    }

    // Used to close out the lifecycle object of the Activity.
    fun onActivityPaused() {
        engines.forEach { it ->
            when (it) {
                is AdobeAnalyticsEngine -> {
                    it.onActivityPaused()
                }
            }
        }
    }
}
