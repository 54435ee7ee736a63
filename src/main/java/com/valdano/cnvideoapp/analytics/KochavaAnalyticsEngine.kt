/*
 * Forwards selected app analytics events to the Kochava tracker. init configures the tracker with
 * the Kochava app ID from the config and starts a user lookup whose result fills userId. logEvent
 * sends deep-link opens straight to the tracker. Plain and remix video starts go through
 * trackVodStart, which asks IsAuthenticated before sending a VOD_start event. The activity and
 * terminate hooks do nothing here.
 */
package com.valdano.cnvideoapp.analytics

import android.app.Activity
import android.app.Application

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.kochava.base.Tracker
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.AuthTokenResult
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.User
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated

import io.reactivex.observers.DisposableSingleObserver

/**
 * Analytics engine hosting our kochava service.
 */
class KochavaAnalyticsEngine(override val kodein: Kodein): AnalyticsEngine(), KodeinAware {

  private val application: Application = instance()
  private val isAuthenticated: IsAuthenticated = instance()
  private val getUser: GetUser = instance()
  /**
   * This keeps its initial value until the user lookup in init succeeds, so events sent before
   * that, or after a failed lookup, carry the initial value.
   */
  private var userId: String = ""
  override fun init(config: Config.AnalyticsConfig) {
    Tracker.configure(Tracker.Configuration(application).setAppGuid(config.kochava.appID))
    // The result arrives through the observer callback, so init can return before userId is set.
    getUser.execute(object : DisposableSingleObserver<User>() {
      override fun onSuccess(t: User) {
        userId = t.id
      }

      override fun onError(e: Throwable) {
        //ignore, not much we can do if this fails.
      }
    }, Unit)
  }

  override fun setActivity(activity: Activity) {
  }

  override fun logEvent(event: AnalyticsEvents) {
    if(!supports(event)) {
      return
    }
    // Both kinds of video start produce the same VOD_start event.
    if(event is AnalyticsEvents.VideoEvents.VideoStarted) {
      trackVodStart(event.video)
    } else if (event is AnalyticsEvents.DeeplinkOpened) {
      Tracker.sendEventDeepLink(event.url)
    } else if (event is AnalyticsEvents.VideoStartedRemixEvent) {
      trackVodStart(event.video)
    }
  }

  fun trackVodStart(video: Video) {
    // The event is sent only from the success callback, so a failed authentication check sends
    // nothing.
    isAuthenticated.execute(object: DisposableSingleObserver<AuthTokenResult>() {
      override fun onSuccess(t: AuthTokenResult) {
        Tracker.sendEvent(Tracker.Event("VOD_start")
                .addCustom("id", userId)
                .addCustom("property", video.showName)
                .addCustom("title", video.title)
                .addCustom("user_authenticated", t.isAuthenticated))
      }

      override fun onError(e: Throwable) {
        //tracking error is not very helpful.
      }
    }, Unit)
  }

  override fun terminate() {
  }

  override fun getAnalyticsManager(): AnalyticsManager? {
    return null
  }

  /**
   * Only VideoStarted, DeeplinkOpened and VideoStartedRemixEvent are accepted; logEvent discards everything else.
   */
  override fun supports(event: AnalyticsEvents): Boolean {
    return event is AnalyticsEvents.VideoEvents.VideoStarted ||
            event is AnalyticsEvents.DeeplinkOpened ||
            event is AnalyticsEvents.VideoStartedRemixEvent
  }
}
