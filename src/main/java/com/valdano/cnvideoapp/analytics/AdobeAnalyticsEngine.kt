/*
 * Sends analytics pages to the Adobe Mobile SDK, as actions for interactions and as states for
 * page views. Each report also carries the auth provider's MVPD and hash ids, the names of liked
 * shows and the Apptimize ids and names. Nothing is reported until init turns on the flag from the
 * omniture config. Each logEvent call does its work in a coroutine on the class's own scope, and
 * terminate cancels the jobs still running there. onActivityResumed and onActivityPaused start and
 * pause Adobe lifecycle tracking.
 */
package com.valdano.cnvideoapp.analytics

import analytics.AnalyticsManager
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import com.adobe.marketing.mobile.MobileCore
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.session.AuthProvider
import app.model.AnalyticsPage
import app.model.AppConfig
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class AdobeAnalyticsEngine(override val di: DI): AnalyticsProvider(), DIAware {
    private val application: Application by instance()
    private val authManager: AuthProvider by instance()
    private var enabled: Boolean = false
    private val getLikedShows: GetLikedShows by instance()
    /**
     * The scope has a plain Job and no dispatcher, so launched work runs on Dispatchers.Default.
     * terminate cancels only the children, so the scope can still launch work for later events.
     */
    private val scope = CoroutineScope(Job())

    override fun getAnalyticsManager(): AnalyticsManager? = null

    override fun init(config: AppConfig.AnalyticsConfig) {
        enabled = config.omnitureConfig.enabled
    }

    override fun terminate() {
        scope.coroutineContext.cancelChildren()
    }

    override fun setActivity(activity: Activity) {}

    /**
     * UrlPage is never reported. Every other page is rejected while enabled is false.
     */
    override fun supports(event: AnalyticsPage): Boolean = event !is AnalyticsPage.UrlPage && enabled

    @SuppressLint("CheckResult")
    override fun logEvent(event: AnalyticsPage) {
        if (!supports(event)) return

        // Each event gets its own coroutine, so the SDK calls for events logged close together may
        // arrive in any order.
        scope.launch {
            val authInfo = authManager.getAuthInfo()

            when (event) {
                // Interactions are reported as Adobe actions
                is AnalyticsPage.BingeCharacterClick,
                is AnalyticsPage.BingeShowModal,
                is AnalyticsPage.EventPage,
                is AnalyticsPage.InteractionPage,
                is AnalyticsPage.TvePickerPage.TvePickerGetStarted,
                is AnalyticsPage.TvePickerPage.TvePickerIcon,
                is AnalyticsPage.TvePickerPage.TvePickerList,
                is AnalyticsPage.VideoPage -> {

                    val favoritesData = favoritesContextData()
                    // A missing provider or hash gives an empty string, and contextDataFor swaps a
                    // blank value for a placeholder.
                    val mvpd = authInfo.provider?.mvpdId ?: ""
                    val hashId = authInfo.adobeHashId ?: ""

                    // In map plus map, keys on the right win. A "list3" key from the page context
                    // would replace the liked-shows value.
                    MobileCore.trackAction("eventinteraction", favoritesData.toStringMap() + contextDataFor(event, mvpd, hashId))
                }
                // Page views are reported as Adobe states
                is AnalyticsPage.InterstitialPage,
                is AnalyticsPage.MainContentPage,
                is AnalyticsPage.PageViewPage,
                is AnalyticsPage.TvePickerPage.TvePickerHome,
                is AnalyticsPage.TvePickerPage.TvePickerSuccessfulLogin -> {

                    val favoritesData = favoritesContextData()
                    val mvpd = authInfo.provider?.mvpdId ?: ""
                    val hashId = authInfo.adobeHashId ?: ""

                    MobileCore.trackState(event.pageName(), favoritesData.toStringMap() + contextDataFor(event, mvpd, hashId))
                }

                else -> {}
            }
        }
    }

    fun onActivityResumed(activity: Activity) {
        if (!enabled) return

        // The application is set again before each lifecycleStart, using the resumed activity's
        // application.
        MobileCore.setApplication(activity.application)
        MobileCore.lifecycleStart(
            mutableMapOf(
                "app_name" to "app:watchcn_android",
                "business_unit" to "ctn",
                "sdk_version" to "${MobileCore.extensionVersion()}:null:null"
            )
        )
    }

    fun onActivityPaused() {
        if (!enabled) return
        MobileCore.lifecyclePause()
    }

    private fun contextDataFor(page: AnalyticsPage, mvpd: String, hashId: String): Map<String, String> {
        val apptimizeConfig = ApptimizeConfig
        // Page context is added last, so its keys replace fixed entries such as "pagename" or
        // "mvpd".
        return (mutableMapOf(
            "app_name" to "app:watchcn_android",
            "sdk_version" to "${MobileCore.extensionVersion()}:null:null",
            "mvpd" to mvpd.ifBlank { "no mvpd set" },
            "adobe_hashid" to hashId.ifBlank { "no mvpd set" },
            "pagename" to page.pageName(),
            "apptimize_ids" to apptimizeConfig.apptimizeIds,
            "apptimize_names" to apptimizeConfig.apptimizeNames
        ) + page.context().toStringMap()).toMutableMap()
    }

    private suspend fun favoritesContextData(): Map<String, Any> {
        return mutableMapOf(
            "list3" to getFormattedLikedShowIds()
        )
    }

    private suspend fun getFormattedLikedShowIds(): String {
        // A failed lookup is logged and then handled like an empty list.
        val result = getLikedShows.execute()
        result.onFailure { Timber.e("Error in Adobe Analytics Engine", Exception(it)) }
        return result.getOrNull()?.let { shows ->
            if (shows.isNotEmpty()) {
                // Show names are joined, not ids. For example, liked shows named A and B give
                // "A,B".
                val ids = shows.map { it.name }
                ids.joinToString(",")
            } else {
                "no favorites"
            }
        } ?: "no favorites"
    }
}
