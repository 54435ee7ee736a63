package com.valdano.cnvideoapp.tv.video

import android.app.Activity
import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.android.ads.AdInfo
import com.valdano.android.analytics.PlaybackStats
import com.valdano.android.PlayerError
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.android.videoplayer.TimedKeyValueItem
import com.valdano.android.videoplayer.VideoTrackFormat
import com.valdano.android.videoplayer.ads.freewheel.FreewheelAdDelegate
import com.valdano.android.videoplayer.ads.freewheel.FreewheelAdManager
import com.valdano.android.videoplayer.ads.freewheel.FreewheelMidrollAdManager
import com.valdano.android.videoplayer.ads.freewheel.FreewheelPrerollAdManager
import com.valdano.android.videoplayer.playable.CuePointEvent
import com.valdano.android.videoplayer.playable.CuePointEventListener
import com.valdano.android.videoplayer.playable.Playable
import com.valdano.android.videoplayer.playable.media_json.MediaJsonPlayablePromise
import com.valdano.android.videoplayer.playable.url.UrlPlayablePromise
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate.AnalyticsType
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate.AnalyticsType.COMSCORE
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate.AnalyticsType.CONVIVA
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate.AnalyticsType.HEARTBEATS
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.common.video.analytics.ComscoreAnalyticsDelegate
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.CheckAuthorization
import com.valdano.cnvideoapp.domain.interactor.auth.GetAspenInfo
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.manager.AuthManager.AspenInfo
import com.valdano.cnvideoapp.tv.BuildConfig
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.LoadingSpinner
import com.valdano.cnvideoapp.tv.breadcrumbs.adEnded
import com.valdano.cnvideoapp.tv.breadcrumbs.adStarted
import com.valdano.cnvideoapp.tv.breadcrumbs.videoCompleted
import com.valdano.cnvideoapp.tv.breadcrumbs.videoStart
import com.valdano.cnvideoapp.tv.breadcrumbs.videoStarted
import com.valdano.cnvideoapp.tv.video.analytics.ConvivaAnalyticsDelegateImpl
import com.valdano.cnvideoapp.tv.video.analytics.HeartbeatAnalyticsDelegateImpl
import com.valdano.cnvideoapp.tv.video.ui.AdIndicator
import com.valdano.cnvideoapp.tv.video.ui.ErrorScreen

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

import kotlin.Pair

import okhttp3.OkHttpClient

/**
 * Context casts in this view require an Activity context and an application class of
 * MainApplication; any other context throws ClassCastException.
 */
class VideoPlayerImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VideoPlayerBase(context, attrs, defStyleAttr), KodeinAware, CuePointEventListener {

    private val TAG = "VideoPlayerImpl"

    override val kodein: Kodein
        get() = (context.applicationContext as MainApplication).kodein

    private val getLikedShows: GetLikedShows = instance<GetLikedShows>()
    private val getSelectedProvider: GetSelectedProvider = instance<GetSelectedProvider>()

    override val okHttpClient: OkHttpClient = kodein.instance("top")

    override val isAuthenticated: IsAuthenticated = instance<IsAuthenticated>()

    override val checkAuthorization: CheckAuthorization = instance<CheckAuthorization>()

    override val getAspenInfo: GetAspenInfo = instance<GetAspenInfo>()

    override val setStateBasedPlay: SetStateBasedPlay = instance<SetStateBasedPlay>()

    override val turnerTokenId: String = instance<String>("turnerTokenId")

    private val platformType: String = instance<String>("platformType")

    private val getRemoteAsset: GetRemoteAsset = instance<GetRemoteAsset>()

    override val playablePromisePlatform: MediaJsonPlayablePromise.Platform
        get() {
            return MediaJsonPlayablePromise.Platform.TV
        }

    override val videoFrame: FrameLayout
        get() {
            return findViewById(R.id.videoFrameUI) as FrameLayout
        }

    override val loader: Loader
        get() {
            return findViewById(R.id.loaderUI) as LoadingSpinner
        }
    val adIndicator: AdIndicator
        get() {
            return findViewById(R.id.adIndicatorUI) as AdIndicator
        }
    val errorScreen: ErrorScreen
        get() {
            return findViewById(R.id.errorScreenUI) as ErrorScreen
        }

    var errorHandlerCallback: ((String) -> Unit)? = null

    var onTooManyVideoErrors: (() -> Unit)? = null

    var playingVideoFromNfy: (() -> Boolean)? = null

    var onVideoCompleted: (() -> Unit)? = null

    //When an ad starts or stops
    var onAdPlayingChanged: ((Boolean) -> Unit)? = null

    var playCurrent: (() -> Unit)? = null

    //When the end credits start
    var onEndCreditsStart: ((Long) -> Unit)? = null

    var onOnNow: ((Boolean) -> Unit)? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every property
     * declared below this block is assigned after setup() returns; setup() must not read them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true)
        setup()
    }

    override fun setup() {
        super.setup()
        errorScreen.getRemoteAsset = this::getRemoteAsset
        errorScreen.countDownCompletedHandler = {
            onVideoCompleted?.invoke()
        }
        errorScreen.onThreeConsecutiveErrors = {
            onTooManyVideoErrors?.invoke()
        }

        // The amazonTv flavor reports "cartoon-fire tv" to Conviva; every other flavor reports
        // "cartoon-android tv".
        val diAppName = if (BuildConfig.FLAVOR == "amazonTv") "fire tv" else "android tv"
        addAnalytics(
                COMSCORE,
                ComscoreAnalyticsDelegate(
                        context,
                        config.analyticsConfig.comscrore.appName,
                        config.analyticsConfig.comscrore.customerID,
                        config.analyticsConfig.comscrore.customerSecret
                )
        )
        addAnalytics(
                CONVIVA, ConvivaAnalyticsDelegateImpl(
                (context as Activity),
                config.analyticsConfig.conviva.customerKey,
                config.analyticsConfig.conviva.gatewayURL, "cartoon-$diAppName"
        )
        )

        addAnalytics(
                HEARTBEATS, HeartbeatAnalyticsDelegateImpl(
                config.analyticsConfig.omniture.heartbeatSslTrackingServer,
                "2.0.5-20200305-android",
                platformType
        )
        )
    }

    /**
     * The site section key is platformType plus a suffix, e.g. "tv" gives "tv_firstcall". A
     * missing key yields null rather than throwing.
     */
    private val freewheelAdDelegateFirstcall: FreewheelAdDelegate =
            FreewheelAdDelegate(context,
                    config.freewheelConfig.server,
                    config.freewheelConfig.networkId,
                    config.freewheelConfig.profile,
                    config.freewheelConfig.siteSectionId.get(platformType + "_firstcall") as String?)

    private val freewheelAdDelegateMix: FreewheelAdDelegate =
            FreewheelAdDelegate(context,
                    config.freewheelConfig.server,
                    config.freewheelConfig.networkId,
                    config.freewheelConfig.profile,
                    config.freewheelConfig.siteSectionId.get(platformType + "_mix") as String?)

    private val freewheelAdDelegateVod: FreewheelAdDelegate =
            FreewheelAdDelegate(context,
                    config.freewheelConfig.server,
                    config.freewheelConfig.networkId,
                    config.freewheelConfig.profile,
                    config.freewheelConfig.siteSectionId.get(platformType + "_vod") as String?)

    /**
     * Only the first non-intro video gets the firstcall delegate; choosePlayerManager clears this
     * flag afterwards.
     */
    private var isFreewheelFirstCall: Boolean = true

    private fun setupFreewheelManager(freewheelAdManager: FreewheelAdManager) {
        freewheelAdManager.activity = (context as Activity)
        freewheelAdManager.videoDisplayBase = videoFrame
        freewheelAdManager.adPlaybackListener = this
        freewheelAdManager.shouldHandleAdClicks = false
    }

    override fun getFreewheelSiteSectionId(): String {
        return "default"
    }

    /**
     * An intro replaces only the midroll manager with the mix delegate and leaves the preroll
     * manager as it was. Non-intro videos replace both, using firstcall once, then mix when
     * playingVideoFromNfy returns true, else vod. A null callback counts as false and picks vod.
     */
    override fun choosePlayerManager(isIntro: Boolean) {
        if (isIntro) {
            freewheelMidrollAdManager = FreewheelMidrollAdManager(freewheelAdDelegateMix)
            setupFreewheelManager(freewheelMidrollAdManager)
        } else {
            if (isFreewheelFirstCall == true) {
                freewheelPrerollAdManager = FreewheelPrerollAdManager(freewheelAdDelegateFirstcall)
                setupFreewheelManager(freewheelPrerollAdManager)

                freewheelMidrollAdManager = FreewheelMidrollAdManager(freewheelAdDelegateFirstcall)
                setupFreewheelManager(freewheelMidrollAdManager)
                isFreewheelFirstCall = false
            } else {
                if (playingVideoFromNfy?.invoke() == true) {
                    freewheelPrerollAdManager = FreewheelPrerollAdManager(freewheelAdDelegateMix)
                    setupFreewheelManager(freewheelPrerollAdManager)

                    freewheelMidrollAdManager = FreewheelMidrollAdManager(freewheelAdDelegateMix)
                    setupFreewheelManager(freewheelMidrollAdManager)
                } else {
                    freewheelPrerollAdManager = FreewheelPrerollAdManager(freewheelAdDelegateVod)
                    setupFreewheelManager(freewheelPrerollAdManager)

                    freewheelMidrollAdManager = FreewheelMidrollAdManager(freewheelAdDelegateVod)
                    setupFreewheelManager(freewheelMidrollAdManager)
                }
            }
        }

    }


    /**
     * Every analytics delegate is destroyed before new values are gathered. The lookups run in
     * sequence: Aspen info, then liked shows, then provider.
     */
    override fun preAttachAnalytics(video: Video): Completable {

        analyticsDelegates.forEach {
            it.value.destroy()
        }

        // Each lookup maps its own errors to a fallback value, so this chain reaches onPreStart
        // even when a lookup fails. onPreStart is skipped when there is no manager.
        return getAspenInfo()
                .flatMapCompletable { authData: AuthManager.AspenInfo ->
                    getFormattedLikedShowIds().flatMapCompletable { likedShows: String ->
                        getSelectedProvider()
                                .map { providerInfo: Pair<Boolean, Provider> ->
                                    (getAnalytics(AnalyticsType.HEARTBEATS) as HeartbeatAnalyticsDelegateImpl?)?.apply {
                                        adobeHashId = authData.userId
                                        mvpd = authData.mvpdId
                                        this.favoriteShows = likedShows
                                    }

                                    (getAnalytics(AnalyticsType.CONVIVA) as ConvivaAnalyticsDelegateImpl?)?.apply {
                                        auth = providerInfo.first
                                        provider = providerInfo.second
                                    }

                                    manager?.let {
                                        analyticsDelegates.forEach { entry ->
                                            entry.value.onPreStart(video, it)
                                        }
                                    }
                                }.toCompletable()
                    }

                }
    }

    override fun destroyPlayerManager() {
        errorScreen.stop()
        super.destroyPlayerManager()
    }

    override fun onPrePlayPromise(video: Video): Boolean {
        // Returning false skips reloading when the same media id is already loaded with the same
        // auth requirement. A video that just completed is exempt, so it can be replayed.
        return if ((currentPlayable != null) && (currentVideo != null) && currentPlayable is MediaJsonPlayablePromise && (currentPlayable as MediaJsonPlayablePromise).mediaId == video.mediaId && currentVideo!!.requiresAuth == video.requiresAuth && video.mediaId != completedMediaId) {
            false
        } else {
            Breadcrumb.User.videoStart(hashMapOf("mediaId" to video.mediaId, "title" to video.title, "show" to video.showName))
            // Cleared so a later request for the completed video is not taken as a replay.
            completedMediaId = ""
            super.onPrePlayPromise(video)
        }
    }


    override fun onHandleTokenRequestFailed(error: String) {
        onHandlerError(Exception(error))
    }

    override fun onHandlerError(t: Throwable) {
        loader.stop()
        errorScreen.start()
        errorHandlerCallback?.invoke(t.message ?: "")
    }

    override fun onError(playerManager: PlayerManager, e: PlayerError) {
        super.onError(playerManager, e)
        onHandlerError(e)
    }

    /**
     * The error screen and end credits duration are reset whenever new content becomes ready.
     */
    override fun onPlaybackReady(playerManager: PlayerManager) {
        // if it was previously triggered
        errorScreen.reset()
        // Anytime new content is loaded in the player we need to reset this property.
        // A non-null value means that a default end credits duration is used.
        cuePointDurationMillis = null
        currentPlayable?.let { playable ->
            if (!isPreview()) {
                // Only endCredits cue points with a positive duration count. When none exist, a 10
                // s default makes onContentProgress fire the countdown itself.
                val endCredits = (manager?.playable?.cuePoints)
                        ?.filter { it.type == "endCredits" && it.durationMillis > 0 }
                // if we don't have a valid end credits cue point we provide a default value.
                if (endCredits == null || endCredits.isEmpty()) {
                    cuePointDurationMillis = 10000L
                }
            }

            // Preview end slates start the 10 s end credits countdown as soon as they are ready.
            if (playable is PreviewPlayable) {
                onCuePointStart(CuePointEvent(0L, 0L, 10000L, 0L, "endCredits", CuePointEvent.ResponseType.COUNTDOWN))
            }
        }
    }


    override fun onAdStart(adInfo: AdInfo?) {
        if (adInfo != null) {
            adIndicator.setLearnMore(adInfo.clickThroughUrl)
        }
    }

    override fun onAdBreakStart(playerManager: PlayerManager) {
    }


    override fun onAdBreakEnd(playerManager: PlayerManager) {
        adIndicator.stop()
    }

    override fun onAdBreakStart(adInfo: AdInfo) {
        super.onAdBreakStart(adInfo)
        adIndicator.start()
        Breadcrumb.State.adStarted()
        onAdPlayingChanged?.invoke(true)
    }

    override fun onAdBreakEnd(adInfo: AdInfo?) {
        adIndicator.stop()
        Breadcrumb.State.adEnded()
        onAdPlayingChanged?.invoke(false)
    }


    override fun onAdEnd(adInfo: AdInfo?) {

    }

    override fun onAdProgress(adInfo: AdInfo?) {
        if (adInfo != null) {
            // The remaining seconds are truncated, e.g. 30.0 total and 12.6 elapsed shows 17.
            adIndicator.progress(((adInfo.totalDurationSeconds) - (adInfo.positionSeconds)).toInt())
        }
    }

    override fun onAdError(adInfo: AdInfo?, error: PlayerError?) {

    }

    override fun onContentStart(playerManager: PlayerManager, duration: Int, buffer: Int) {
        super.onContentStart(playerManager, duration, buffer)
        Breadcrumb.State.videoStarted()
    }

    override fun onContentComplete(playerManager: PlayerManager) {
        super.onContentComplete(playerManager)
        Breadcrumb.State.videoCompleted()
    }

    /**
     * This only runs when a default end credits duration is set. It fires once the credits start
     * point is at most 1 s away. E.g. duration 600000, position 589500 and default 10000 give 500,
     * so a timer fires the countdown in 500 ms.
     */
    override fun onContentProgress(playerManager: PlayerManager, stats: PlaybackStats) {
        super.onContentProgress(playerManager, stats)
        cuePointDurationMillis?.also { durationMillis ->
            val timeLeftInVideo = stats.contentDurationMillis - stats.currentPositionMillis - durationMillis
            val isInTimeSpan: Boolean = timeLeftInVideo in 0..1000
            if (isInTimeSpan) {
                // Progress can arrive several times inside the 1 s window. Disposing first leaves
                // only the newest timer pending.
                cuePointTriggerTimer.dispose()
                cuePointTriggerTimer.startTimer(timeLeftInVideo).subscribe {
                    onCuePointStart(
                            CuePointEvent(0L, 0L, 10000L, 0L, "endCredits",
                                    CuePointEvent.ResponseType.COUNTDOWN
                            )
                    )
                }
            }
        }
    }

    /**
     * Only endCredits events reach onEndCreditsStart; other cue types are ignored.
     */
    override fun onCuePointStart(cuePointEvent: CuePointEvent) {
        if (cuePointEvent.eventType == "endCredits") {
            onEndCreditsStart?.invoke(cuePointEvent.durationMillis)
        }
    }

    override fun onCuePointProgress(cuePointEvent: CuePointEvent) {

    }

    override fun onCuePointEnd(summary: CuePointEvent) {

    }

    override fun onTimedMetadata(playerManager: PlayerManager, timedKeyValueItems: MutableList<TimedKeyValueItem>) {
    }

    override fun onAudioFocusChange(playerManager: PlayerManager, focusChangeType: Int) {

    }

    override fun onReleased(playerManager: PlayerManager) {

    }

    override fun onBitrateChanged(playerManager: PlayerManager, format: VideoTrackFormat) {
    }

    override fun onDimensionsChange(playerManager: PlayerManager, width: Long, height: Long, pixelWidthHeightRatio: Float) {

    }

    /**
     * Both checks report false when there is no player manager.
     */
    fun isPlaying(): Boolean {
        return manager?.isPlaying ?: false
    }

    fun isAdPlaying(): Boolean {
        return manager?.isAdPlaying ?: false
    }

    override fun onContentStop(playerManager: PlayerManager) {
    }

    override fun onVideoPreview() {
    }

    fun getCurrentVideoProgress(): Long {
        return (currentVideo?.progress ?: 0L)
    }

    override fun postAttachAnalytics(video: Video) {}

    /**
     * Registers this view for cue point events so real endCredits cue points reach
     * onCuePointStart.
     */
    override fun getNewPlayerManager(skipPreRoll: Boolean, isIntro: Boolean): PlayerManager {
        val newManager = super.getNewPlayerManager(skipPreRoll, isIntro)
        newManager.cuePointEventListener = this
        return newManager
    }

    override fun onStartPlay() {
        super.onStartPlay()
    }

    override fun onPostPlayPromise(video: Video) {
    }

    override fun onBufferStart(playerManager: PlayerManager) {
        super.onBufferStart(playerManager)
        isBuffering = true
    }

    override fun onBufferComplete(playerManager: PlayerManager) {
        super.onBufferComplete(playerManager)
        isBuffering = false
    }

    /**
     * Starts true so the loader can be shown before the first buffering callback arrives.
     */
    private var isBuffering: Boolean = true

    private inner class PreviewPlayable(url: String)
        : UrlPlayablePromise("", "", Playable.PlaybackType.LINEAR, url, 0, 0)

    /**
     * isPreview() is checked first, so a non-preview playable is cast to MediaJsonPlayablePromise
     * and must be one. A preview's main content plays the end slate. Only the end slate itself
     * reports completion.
     */
    override fun handleContentCompleted() {
        super.handleContentCompleted()
        currentPlayable?.let {
            when {
                !isPreview() -> {
                    completedMediaId = (it as MediaJsonPlayablePromise).mediaId
                    onVideoCompleted?.invoke()
                }
                it is MediaJsonPlayablePromise -> {
                    completedMediaId = it.mediaId
                    playPreviewEndSlate()
                }
                it is PreviewPlayable -> {
                    onVideoCompleted?.invoke()
                }
            }
        }
    }

    /**
     * The asset type depends on whether the current video is a movie. No failure action is passed,
     * so a failed lookup plays nothing further.
     */
    private fun playPreviewEndSlate() {
        getRemoteAsset(if (currentVideo?.type == Video.VideoType.MOVIE) RemoteAsset.Type.PREVIEW_ENDSLATE_MOVIE else RemoteAsset.Type.PREVIEW_ENDSLATE_EPISODE,
                Consumer<String> { playUrlPlayablePromise(PreviewPlayable(it)) })
    }

    private var completedMediaId: String = ""

    private val cuePointTriggerTimer: Timer = Timer()

    private var cuePointDurationMillis: Long? = null

    /**
     * Shifts the loader up by a quarter of this view's height, e.g. 1080 px gives -270 px, with an
     * animated transition. Any exception leaves the layout unchanged.
     */
    fun moveLoaderUp() {
        try {
            val set = ConstraintSet()
            set.clone(this)
            set.setTranslationY(com.valdano.cnvideoapp.R.id.loaderUI, (-1 * height).toFloat() / 4)
            TransitionManager.beginDelayedTransition(this)
            set.applyTo(this)
        } catch (e: Exception) {
        }
    }

    fun moveLoaderDown() {
        try {
            val set = ConstraintSet()
            set.clone(this)
            set.setTranslationY(com.valdano.cnvideoapp.R.id.loaderUI, 0.toFloat())
            TransitionManager.beginDelayedTransition(this)
            set.applyTo(this)
        } catch (e: Exception) {
        }
    }

    fun hideLoaderByHeaderScrolling() {
        (loader as View).visibility = View.GONE
    }

    /**
     * Shows the loader again only while buffering is still in progress.
     */
    fun showLoaderByHeaderScrolling() {
        (loader as View).visibility = if (isBuffering) View.VISIBLE else View.GONE
    }

    /**
     * Errors become a placeholder AspenInfo so the analytics chain never fails on this step.
     */
    private fun getAspenInfo(): Single<AspenInfo> {
        return Single.create { emitter: SingleEmitter<AspenInfo> ->
            getAspenInfo.execute(object : DisposableSingleObserver<AspenInfo>() {
                override fun onSuccess(aspenInfo: AspenInfo) {
                    emitter.onSuccess(aspenInfo)
                }

                override fun onError(e: Throwable) {
                    emitter.onSuccess(AspenInfo("", ""))
                }
            }, Unit)
        }
    }

    /**
     * Show names are joined with commas, e.g. two shows give "A,B". No liked shows and a lookup
     * error both give "no favorites".
     */
    internal fun getFormattedLikedShowIds(): Single<String> {
        return Single.create { emitter: SingleEmitter<String> ->
            getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
                override fun onSuccess(shows: List<Show>) {
                    val formattedShows = when {
                        shows.isEmpty() -> "no favorites"
                        else -> shows.map { it.name }.joinToString(",")
                    }
                    emitter.onSuccess(formattedShows)
                }

                override fun onError(e: Throwable) {
                    emitter.onSuccess("no favorites")
                }
            }, Unit)
        }
    }

    /**
     * On error this reports not authorized, with a placeholder provider, instead of failing.
     */
    internal fun getSelectedProvider(): Single<Pair<Boolean, Provider>> {
        return Single.create { emitter: SingleEmitter<Pair<Boolean, Provider>> ->
            getSelectedProvider.execute(object : DisposableSingleObserver<Pair<Boolean, Provider>>() {
                override fun onSuccess(pr: Pair<Boolean, Provider>) {
                    emitter.onSuccess(pr)
                }

                override fun onError(e: Throwable) {
                    emitter.onSuccess(Pair(false, Provider("-1", "")))
                }
            }, Unit)
        }
    }

    /**
     * Both callbacks are optional. With no failAction, errors are dropped.
     */
    fun getRemoteAsset(type: RemoteAsset.Type, successAction: Consumer<String>? = null, failAction: Consumer<Throwable>? = null) {
        getRemoteAsset.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(result: String) {
                successAction?.accept(result)
            }

            override fun onError(e: Throwable) {
                failAction?.accept(e)
            }
        }, param = type)
    }
}
