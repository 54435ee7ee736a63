package com.valdano.cnvideoapp.tv.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.tv.GetWebContent
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetCurrentPlayingVideo
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.TabType
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

/**
 * Turns tab selections into analytics page-view and interaction events, and loads web content into
 * LiveData that the UI observes.
 */
class WebContentViewModel(application: Application) : AndroidViewModel(application), KodeinAware {
    private val TAG = "WebContentViewModel"

    /**
     * The Kodein container comes from the application, so the instance() calls below resolve from
     * MainApplication's bindings.
     */
    override val kodein: Kodein
        get() = (getApplication<MainApplication>()).kodein

    private val getWebContent: GetWebContent = instance()
    private val sendAnalytics: TvSentAnalytics = instance()
    private val getSelectedProvider: GetSelectedProvider = instance()
    private val getCurrentPlayingVideo: TvGetCurrentPlayingVideo = instance()

    /**
     * Each loadWebContent call posts START, then exactly one of SUCCESS or FAIL, because a Single
     * ends once. Values are set with setValue, so the observer callbacks must run on the main
     * thread.
     */
    val loadingResultData = MutableLiveData<LoadingResult>()
    val currentTabData = MutableLiveData<TabType>()
    val scrollUpEventData = MutableLiveData<TabType>()

    /**
     * urlGetter is passed unchanged to GetWebContent, which uses it to choose a URL from its
     * Config.
     */
    fun loadWebContent(urlGetter: (Config) -> String?) {
        getWebContent.execute(object : DisposableSingleObserver<String>() {
            override fun onStart() {
                loadingResultData.value = LoadingResult(LoadingStage.START)
            }

            override fun onError(e: Throwable) {
                loadingResultData.value = LoadingResult(LoadingStage.FAIL, throwable = e)
            }

            override fun onSuccess(t: String) {
                loadingResultData.value = LoadingResult(LoadingStage.SUCCESS, webContent = t)
            }
        }, urlGetter)
    }

    fun getSelectedTabIndex(): Int {
        // Returns 0 while no tab has been selected, or after a null tab was set.
        return currentTabData.value?.index ?: 0
    }

    fun setSelectedTab(tabType: TabType?) {
        // Selecting the current tab again does nothing, so selecting HELP twice in a row sends
        // HelpEvent only once. A null tab is never skipped.
        if (currentTabData.value != null && currentTabData.value == tabType) {
            return
        }
        when (tabType) {
            TabType.LOGIN -> {
                getSelectedProvider(object : Consumer<Pair<Boolean, Provider>> {
                    override fun accept(pair: Pair<Boolean, Provider>) {
                        // When the provider pair's first flag is true, the LOGIN tab is reported
                        // as LogoutEvent; otherwise it is reported as LoginEvent.
                        if (pair.first) {
                            sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.LogoutEvent)
                        } else {
                            sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.LoginEvent)
                        }
                    }
                })
            }

            TabType.HELP -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.HelpEvent)
            }

            TabType.PRIVACY -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.PrivacyEvent)
                // The page view is sent right away, but the interaction event is sent only after
                // the playing video arrives.
                getCurrentPlayingVideo(object : Consumer<PlayingVideo?> {
                    override fun accept(playingVideo: PlayingVideo?) {
                        // With no playing video, the event is sent with an empty show name and the
                        // CARTOON category.
                        val showName = playingVideo?.video?.showName ?: ""
                        sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.SettingTapEvent.PrivacyPolicyEvent(showName, playingVideo?.video?.showCategory ?: Show.ShowCategory.CARTOON))
                    }
                })
            }

            TabType.TERMS -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.TermsOfUseEvent)
            }

            TabType.CLOSED_CAPTIONING -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.ClosedCaptionEvent)
                getCurrentPlayingVideo(object : Consumer<PlayingVideo?> {
                    override fun accept(playingVideo: PlayingVideo?) {
                        // This falls back the same way as the PRIVACY case: an empty name and the
                        // CARTOON category.
                        val showName = playingVideo?.video?.showName ?: ""
                        sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.SettingTapEvent.CloseCaptionEvent(showName, playingVideo?.video?.showCategory ?: Show.ShowCategory.CARTOON))
                    }
                })
            }

            else -> {
            }
        }
        // The tab is stored at once, before the asynchronous analytics callbacks above have run.
        currentTabData.value = tabType
    }

    private fun getSelectedProvider(onSuccess: Consumer<Pair<Boolean, Provider>>) {
        getSelectedProvider.execute(object : DisposableSingleObserver<Pair<Boolean, Provider>>() {
            override fun onSuccess(userInfo: Pair<Boolean, Provider>) {
                onSuccess.accept(userInfo)
            }

            // Errors are ignored, so the consumer is not called and the LOGIN analytics event is
            // not sent.
            override fun onError(e: Throwable) {
            }
        }, Unit)
    }

    private fun getCurrentPlayingVideo(onSuccess: Consumer<PlayingVideo?>) {
        // The argument false is passed as the use case's parameter.
        getCurrentPlayingVideo.execute(
            object : DisposableSingleObserver<PlayingVideo>() {
                override fun onSuccess(playingVideo: PlayingVideo) {
                    onSuccess.accept(playingVideo)
                }

                // If no playing video can be fetched, the interaction event is skipped, but the
                // page-view event was already sent.
                override fun onError(e: Throwable) {
                }
            }, false
        )
    }
}
