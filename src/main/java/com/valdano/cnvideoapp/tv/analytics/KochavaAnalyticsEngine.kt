/*
 * Sends a VOD_start event to the Kochava Tracker with the user id, show name, title and auth
 * state. The application, IsAuthenticated and GetUser come from Kodein when the object is built.
 * init should run first: it configures the Tracker with the Kochava app GUID from the analytics
 * config and starts an async GetUser lookup that fills userId. trackVodStart then waits for
 * IsAuthenticated before it builds and sends the event.
 */
package com.valdano.cnvideoapp.tv.analytics

import android.app.Activity
import android.app.Application

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.kochava.base.Tracker
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated

import io.reactivex.observers.DisposableSingleObserver

class KochavaAnalyticsEngine(override val kodein: Kodein) :
    AnalyticsEngine(), KodeinAware {

    private val application: Application = kodein.instance()
    private val isAuthenticated: IsAuthenticated = kodein.instance()
    private val getUser: GetUser = kodein.instance()

    /**
     * Only the GetUser success callback writes this field, so it keeps its initial value until
     * that lookup completes.
     */
    private var userId = ""

    override val analyticsManager: AnalyticsManager? get() {
        return null
    }

    override fun init(config: Config.AnalyticsConfig) {
        Tracker.configure(Tracker.Configuration(application)
                .setAppGuid(config.kochava.appID))

        // The lookup runs asynchronously with Unit as its parameter, so init returns before userId
        // is set.
        getUser.execute(object: DisposableSingleObserver<User>() {
            override fun onSuccess(user: User) {
                userId = user.id
            }

            override fun onError(throwable: Throwable) {
            }
        }, Unit)
    }

    override fun setActivity(activity: Activity) {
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

    fun trackVodStart(video: Video) {
        // The event is built inside the success callback, so user_authenticated reflects this auth
        // check and userId is read at send time. If the check fails, no event is sent.
        isAuthenticated.execute(object: DisposableSingleObserver<AuthInfo>() {
            override fun onSuccess(authTokenResult: AuthInfo) {
                val kEvent = Tracker.Event("VOD_start")
                .addCustom("id", userId)
                .addCustom("property", video.showName)
                .addCustom("title", video.title)
                .addCustom("user_authenticated", authTokenResult.isAuthenticated)

                Tracker.sendEvent(kEvent)
            }

            override fun onError(throwable: Throwable) {
            }
        }, Unit)

    }
}
