/*
 * Sends TV analytics events to the Adobe Mobile SDK when the omniture flag in the analytics config
 * is on. init records that flag and configures the SDK from a bundled JSON asset.
 * onActivityResumed and onActivityPaused start and stop the SDK's lifecycle collection, and both
 * do nothing while the flag is off. logEvent waits for the aspen info and then the liked-show
 * list, merges both with the event's context, and tracks a PAGE as a state and an EVENT as an
 * action.
 */
package com.valdano.cnvideoapp.tv.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.adobe.mobile.Analytics
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.manager.AuthManager
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver

/**
 * logEvent and getFormattedLikedShowIds subscribe without keeping the returned disposables; this
 * silences the lint warning about those unused results.
 */
@SuppressLint("CheckResult")
class AdobeAnalyticsEngine(override val kodein: Kodein) : AnalyticsEngine(), KodeinAware {

    override val analyticsManager: AnalyticsManager? = null

    private val application: Application = instance()
    private val authManager: AuthManager = instance()
    private val getLikedShows: GetLikedShows = instance()
    /**
     * Named binding, used only inside app_name; a platformType of "tv", for example, gives
     * "app:watchcn_tv".
     */
    private val platformType: String = instance("platformType")

    private var enabled: Boolean = false

    override fun init(config: Config.AnalyticsConfig) {
        enabled = config.omniture.enabled
        if (!enabled) return

        // Reached only when enabled: the SDK first gets the application context, then its
        // configuration from the ADBMobileConfig.json asset.
        com.adobe.mobile.Config.setContext(application)
        com.adobe.mobile.Config.overrideConfigStream(application.assets.open("ADBMobileConfig.json"))
    }

    override fun setActivity(activity: Activity) {
        // NA for adobe
    }

    override fun logEvent(event: TvAnalyticsEvents) {
        authManager.getAspenInfo().subscribe { aspenInfo ->
            when (event.eventType) {
                TvAnalyticsEvents.EventType.PAGE -> {
                    // Tracking runs only after both the aspen info and the favorites Single emit.
                    // In favoriteContextData + contextData the right-hand map wins, so an event
                    // context key named list3 would replace the favorites entry.
                    favoritesContextData().subscribe { favoriteContextData ->
                        val contextData = contextDataFor(event, aspenInfo.mvpdId, aspenInfo.userId)
                        Analytics.trackState(event.eventName(), favoriteContextData + contextData)
                    }
                }
                TvAnalyticsEvents.EventType.EVENT -> {
                    favoritesContextData().subscribe { favoriteContextData ->
                        val contextData = contextDataFor(event, aspenInfo.mvpdId, aspenInfo.userId)
                        Analytics.trackAction(event.eventName(), favoriteContextData + contextData)
                    }
                }
                else -> {
                    // NA for adobe
                }
            }
        }
    }

    /**
     * The event is not inspected; every event counts as supported once init has set enabled.
     */
    override fun supports(event: TvAnalyticsEvents): Boolean {
        return enabled
    }

    override fun terminate() {
        // NA for adobe
    }

    // Refresh/Collect Data for the Activity.
    fun onActivityResumed(activity: Activity) {
        if (!enabled) return
        // Carries the same three identifying keys that contextDataFor puts on every tracked event.
        val collectLifeCycleDataMap = mutableMapOf<String, Any>(
                "app_name" to "app:watchcn_$platformType",
                "business_unit" to "ctn",
                "sdk_version" to "${com.adobe.mobile.Config.getVersion()}:$SDK_BUILD_VERSION"
        )

        com.adobe.mobile.Config.collectLifecycleData(activity, collectLifeCycleDataMap)
    }

    // Used to close out the lifecycle object of the Activity.
    fun onActivityPaused() {
        if (!enabled) return
        com.adobe.mobile.Config.pauseCollectingLifecycleData()
    }

    /**
     * event.context() is added last, so it overrides any of the five base keys it shares. A blank
     * mvpd or hash id is sent as "no mvpd set" rather than an empty value.
     */
    internal fun contextDataFor(event: TvAnalyticsEvents, mvpd: String, adobeHashId: String): Map<String, Any?> =
            (mutableMapOf(
                    "app_name" to "app:watchcn_$platformType",
                    "business_unit" to "ctn",
                    "sdk_version" to "${com.adobe.mobile.Config.getVersion()}:$SDK_BUILD_VERSION",
                    "mvpd" to (if (mvpd.isBlank()) "no mvpd set" else mvpd),
                    "adobe_hashid" to (if (adobeHashId.isBlank()) "no mvpd set" else adobeHashId)
            ) + event.context()).toMutableMap()

    internal fun favoritesContextData(): Single<Map<String, Any>> =
            getFormattedLikedShowIds()
                    .map { mutableMapOf<String, Any>("list3" to it) }

    /**
     * Wraps the callback-based interactor in a Single that always succeeds. Shows named "A" and
     * "B" give "A,B", and an empty list gives "no favorites".
     */
    private fun getFormattedLikedShowIds(): Single<String> {
        return Single.create { emitter ->
            getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
                override fun onSuccess(shows: List<Show>) {
                    emitter.onSuccess(if (shows.isEmpty()) "no favorites" else shows.map { it.name }.joinToString(separator = ","))
                }

                override fun onError(e: Throwable) {
                    // A failure also becomes "no favorites", so a lookup error never blocks
                    // tracking of the event.
                    emitter.onSuccess("no favorites")
                }

            }, Unit)

        }
    }

    companion object {
        /**
         * Appended after the SDK's own reported version, separated by a colon, to form
         * sdk_version.
         */
        private const val SDK_BUILD_VERSION = "3.9.8-20200305:320170687"
    }

}
