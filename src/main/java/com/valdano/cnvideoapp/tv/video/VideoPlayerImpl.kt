/*
 * A TV video player view that inflates its layout, gives the shared base player its injected
 * interactors and settings, and turns the player's events into UI state and host callbacks.
 * setup() adds three play-config phases for comScore, Conviva and a media tracker. It then listens
 * for ad, content-setup and buffering events, which drive the ad indicator, error screen and
 * loader. play() tags each video with an ad profile and refuses to restart media that is still
 * current. handleContentCompleted() either reports completion or, for a preview, first plays an
 * end slate. Private helpers wrap interactor callbacks in Singles that fall back to default values
 * instead of failing.
 */
package com.valdano.cnvideoapp.tv.video

import android.app.Activity
import android.content.Context
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.common.video.analytics.ConvivaAnalyticsManager
import com.valdano.cnvideoapp.common.video.withCustomComscore
import com.valdano.cnvideoapp.common.video.withCustomConviva
import com.valdano.cnvideoapp.analytics.MediaAnalyticsTracker
import com.valdano.top.std.events.SignalBinding
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.Show
import app.model.Video
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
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
import com.valdano.cnvideoapp.tv.video.ui.AdIndicator
import com.valdano.cnvideoapp.tv.video.ui.ErrorScreen

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

import kotlin.Pair

import okhttp3.OkHttpClient

/**
 * The Kodein lookups below cast the application context to MainApplication, so construction throws
 * if the view runs in any other application class.
 */
class VideoPlayerImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : VideoPlayerBase(context, attrs, defStyleAttr), KodeinAware {

    private val TAG = "VideoPlayerImpl"

    /**
     * Resolved from the application on every access, so all views share one container.
     */
    override val kodein: Kodein
        get() = (context.applicationContext as MainApplication).kodein

    /**
     * Property initializers run in declaration order before the init block below, so setup() can
     * rely on every injected field.
     */
    private val getLikedShows: GetLikedShows = instance<GetLikedShows>()
    private val getSelectedProvider: GetSelectedProvider = instance<GetSelectedProvider>()

    /**
     * Bound under the "top" tag, unlike the untagged interactor lookups.
     */
    val okHttpClient: OkHttpClient = kodein.instance("top")

    val isAuthenticated: IsAuthenticated = instance<IsAuthenticated>()

    override val getNewAuthToken: GetNewAuthToken = instance<GetNewAuthToken>()

    val getAspenInfo: GetAspenInfo = instance<GetAspenInfo>()

    override val setStateBasedPlay: SetStateBasedPlay = instance<SetStateBasedPlay>()

    /**
     * This and platformType are tagged String bindings, so each tag selects a different injected
     * value.
     */
    override val turnerTokenId: String = instance<String>("turnerTokenId")

    override val platformType: String = instance<String>("platformType")

    override val isDebug: Boolean = BuildConfig.DEBUG

    /** The remote config that ConfigInitialize loaded before this screen (domain Config). */
    private val config: Config get() = Config.currentConfig

    /**
     * This interactor field shares its name with the getRemoteAsset method below, which wraps it
     * and is the one handed to the error screen.
     */
    private val getRemoteAsset: GetRemoteAsset = instance<GetRemoteAsset>()

    /**
     * Looked up with findViewById on every access; the cast throws if the inflated layout lacks
     * this id or holds another view type.
     */
    override val videoFrame: FrameLayout
        get() {
            return findViewById(R.id.videoFrameUI) as FrameLayout
        }

    override val loader: Loader
        get() {
            // The layout holds a LoadingSpinner here, exposed to the base player as its Loader.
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

    /**
     * Receives the error's message, or an empty string when the throwable has none.
     */
    var errorHandlerCallback: ((String) -> Unit)? = null

    var onTooManyVideoErrors: (() -> Unit)? = null

    /**
     * Asked on each play() to pick the ad profile; leaving it null means on-demand.
     */
    var playingVideoFromNfy: (() -> Boolean)? = null

    var onVideoCompleted: (() -> Unit)? = null

    //When an ad starts or stops
    var onAdPlayingChanged: ((Boolean) -> Unit)? = null

    var playCurrent: (() -> Unit)? = null

    //When the end credits start
    var onEndCreditsStart: ((Long) -> Unit)? = null

    var onOnNow: ((Boolean) -> Unit)? = null

    // Released when the view leaves its window (its activity's end), so the old view isn't kept.
    private var endCreditsObserver: Observer<Double>? = null

    init {
        // attachToRoot is true, so the child ids exist before setup() and the view getters look
        // them up.
        LayoutInflater.from(context).inflate(R.layout.video_player, this, true)
        setup()
    }

    override fun setup() {
        super.setup()
        // Lets the error screen fetch remote assets through this view's callback-based wrapper.
        errorScreen.getRemoteAsset = this::getRemoteAsset
        // An error screen that finishes its countdown is reported to the host as a completed
        // video.
        errorScreen.countDownCompletedHandler = {
            onVideoCompleted?.invoke()
        }
        errorScreen.onThreeConsecutiveErrors = {
            onTooManyVideoErrors?.invoke()
        }

        // The analytics delegates (comScore, Conviva, heartbeats) join each play through the base's play-config phases.
        addPlayConfigPipelinePhase { ctx -> withCustomComscore(ctx.video, "2.0.5-20200305-android", config, false) }
        // One Conviva manager is created per setup and reused by every play's phase.
        val conviva = ConvivaAnalyticsManager(context, topVersion, "2.0.5-20200305-android")
        addPlayConfigPipelinePhase { ctx -> withCustomConviva(conviva, ctx.video, config, ctx.provider, ctx.isAuthenticated) }
        // Holds the previous play's event binding so each new play unbinds it before attaching a
        // fresh tracker; without this, trackers from earlier videos would keep receiving player
        // events.
        var heartbeats: SignalBinding? = null
        addPlayConfigPipelinePhase { ctx ->
            val tracker = MediaAnalyticsTracker(ctx.video, platformType, ctx.provider?.mvpdUrl, ctx.adobeHashId)
            tracker.start()
            heartbeats?.let { player.events.unlisten(it) }
            heartbeats = player.events.listen { type, result -> tracker.handlePlayerEvent(type, result) }
        }

        // The top player's events drive the ad indicator, the buffering state and the end credits.
        player.events.adCreativeStarted.listen { onAdStart(player.currentAdCreative?.clickThroughUrl) }
        player.events.adStarted.listen { onAdBreakStart() }
        player.events.adFinished.listen { onAdBreakEnd() }
        // Duration and time are passed through as seconds; onAdProgress turns them into a
        // remaining count.
        player.events.adTimeChanged.listen { onAdProgress(it.duration.toDouble(), it.time.toDouble()) }
        player.events.contentSetup.listen { onPlaybackReady() }
        player.events.mediaBufferingStarted.listen { onBufferStart() }
        player.events.mediaBufferingFinished.listen { onBufferComplete() }
        // Seconds left become milliseconds, e.g. 12.5 gives 12500, and previews never report end
        // credits. observeForever ignores lifecycles, so the observer is kept here and removed on
        // detach.
        endCreditsObserver = Observer<Double> { secondsLeft ->
            if (!isPreview) onEndCreditsStart?.invoke((secondsLeft * 1000).toLong())
        }.also { CustomEvents.onEndCreditsStart.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        endCreditsObserver?.let { CustomEvents.onEndCreditsStart.removeObserver(it) }
    }

    /**
     * Rebuilt on every read from the current remote config. Keys are platformType plus a suffix,
     * so a platformType of "atv" reads "atv_firstcall", "atv_mix" and "atv_vod"; a missing key
     * becomes an empty string.
     */
    override val videoPlayerConfig: VideoPlayerConfig get() = VideoPlayerConfig(
            VideoPlayerConfig.AdsConfig(
                    config.freewheelConfig.siteSectionId.get(platformType + "_firstcall") as String? ?: "",
                    config.freewheelConfig.siteSectionId.get(platformType + "_mix") as String? ?: "",
                    config.freewheelConfig.siteSectionId.get(platformType + "_vod") as String? ?: ""))

    override val freewheelSiteSectionId: String
        get() {
            return "default"
        }

    override fun destroyPlayerManager() {
        // The error screen's countdown is stopped before the base tears the player down.
        errorScreen.stop()
        super.destroyPlayerManager()
    }

    override fun play(video: Video, startAt: Long, skipPreroll: Boolean): Boolean {
        // The ad profile: the first video's once (the player's own rule), then mix for videos
        // played from NFY, else on demand. A null callback counts as false and picks on demand.
        val video = video.copy(playerContext = if (playingVideoFromNfy?.invoke() == true) Video.PlayerContext.MIX else Video.PlayerContext.ON_DEMAND)
        // Returns false and plays nothing when the incoming video has the same mediaId and
        // requiresAuth as the current one and that media has not completed. A video that finished
        // can be started again, and so can the same media under different auth.
        return if ((currentVideo != null) && currentVideo!!.mediaId == video.mediaId && currentVideo!!.requiresAuth == video.requiresAuth && video.mediaId != completedMediaId) {
            false
        } else {
            Breadcrumb.User.videoStart(hashMapOf("mediaId" to video.mediaId, "title" to video.title, "show" to video.showName))
            // Clearing currentVideo makes the base treat the replay as new, and resetting
            // completedMediaId means the bypass works only once per completion.
            if (video.mediaId == completedMediaId) currentVideo = null
            completedMediaId = ""
            super.play(video, startAt, skipPreroll)
        }
    }


    override fun onHandleTokenRequestFailed(error: String) {
        onHandlerError(Exception(error))
    }

    /**
     * The loader is stopped before the error screen shows, so both are never visible at once; the
     * host hears about the error last.
     */
    override fun onHandlerError(t: Throwable) {
        loader.stop()
        errorScreen.start()
        errorHandlerCallback?.invoke(t.message ?: "")
    }

    /**
     * The error screen is reset whenever new content becomes ready.
     */
    private fun onPlaybackReady() {
        // if it was previously triggered
        errorScreen.reset()
    }


    private fun onAdStart(clickThroughUrl: String?) {
        if (clickThroughUrl != null) {
            adIndicator.setLearnMore(clickThroughUrl)
        }
    }

    private fun onAdBreakStart() {
        adIndicator.start()
        Breadcrumb.State.adStarted()
        onAdPlayingChanged?.invoke(true)
    }

    private fun onAdBreakEnd() {
        adIndicator.stop()
        Breadcrumb.State.adEnded()
        onAdPlayingChanged?.invoke(false)
    }


    private fun onAdProgress(totalDurationSeconds: Double, positionSeconds: Double) {
        // Remaining seconds are truncated: a 30.0 s ad at 12.7 s shows 17.
        adIndicator.progress(((totalDurationSeconds) - (positionSeconds)).toInt())
    }

    override fun onVideoPreview() {
    }

    fun getCurrentVideoProgress(): Long {
        // 0 when no video is current.
        return (currentVideo?.progress ?: 0L)
    }

    override fun onStartPlay() {
        super.onStartPlay()
        // A started play is taken as main content until playPreviewEndSlate sets the flag again.
        isEndSlate = false
    }

    override fun onPostPlayPromise(video: Video) {
    }

    private fun onBufferStart() {
        isBuffering = true
    }

    private fun onBufferComplete() {
        isBuffering = false
    }

    /**
     * Starts true, so showLoaderByHeaderScrolling shows the loader until the first
     * buffering-finished event arrives.
     */
    private var isBuffering: Boolean = true

    /** True while a preview's end slate (played by its URL) is the current media. */
    private var isEndSlate: Boolean = false

    /**
     * isPreview is checked first. A preview's main content plays the end slate. Only the end
     * slate itself reports completion.
     */
    override fun handleContentCompleted() {
        super.handleContentCompleted()
        // With no current video, completion is ignored entirely.
        currentVideo?.let {
            when {
                // Non-preview content completes at once and records its mediaId so play() allows a
                // replay.
                !isPreview -> {
                    completedMediaId = it.mediaId
                    onVideoCompleted?.invoke()
                }
                // A preview's main content records its mediaId but defers completion until the end
                // slate ends.
                !isEndSlate -> {
                    completedMediaId = it.mediaId
                    playPreviewEndSlate()
                }
                else -> {
                    // Only the finished end slate reports a preview's completion.
                    onVideoCompleted?.invoke()
                }
            }
        }
    }

    private fun playPreviewEndSlate() {
        // The slate type follows the video type: movies get the movie slate, anything else the
        // episode slate. No failure action is passed, so a failed fetch plays nothing and reports
        // no completion.
        getRemoteAsset(if (currentVideo?.type == Video.VideoType.MOVIE) RemoteAsset.Type.PREVIEW_ENDSLATE_MOVIE else RemoteAsset.Type.PREVIEW_ENDSLATE_EPISODE,
                Consumer<String> { isEndSlate = true; playRemote(it) })
    }

    /**
     * Empty until some content completes; play() compares against it to allow replays.
     */
    private var completedMediaId: String = ""

    fun moveLoaderUp() {
        try {
            val set = ConstraintSet()
            set.clone(this)
            // Shifts the loader up a quarter of the view's height, e.g. a height of 1080 gives
            // -270 px.
            set.setTranslationY(com.valdano.cnvideoapp.R.id.loaderUI, (-1 * height).toFloat() / 4)
            // Must come before applyTo so the constraint change is animated rather than applied
            // instantly.
            TransitionManager.beginDelayedTransition(this)
            set.applyTo(this)
        } catch (e: Exception) {
        }
    }

    fun moveLoaderDown() {
        try {
            val set = ConstraintSet()
            set.clone(this)
            // Restores the loader to its unshifted position, undoing moveLoaderUp.
            set.setTranslationY(com.valdano.cnvideoapp.R.id.loaderUI, 0.toFloat())
            TransitionManager.beginDelayedTransition(this)
            set.applyTo(this)
        } catch (e: Exception) {
        }
    }

    fun hideLoaderByHeaderScrolling() {
        (loader as View).visibility = View.GONE
    }

    fun showLoaderByHeaderScrolling() {
        (loader as View).visibility = if (isBuffering) View.VISIBLE else View.GONE
    }

    private fun getAspenInfo(): Single<AspenInfo> {
        // Adapts the interactor's callback into a Single that never errors; a failure yields
        // AspenInfo with two empty strings.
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

    internal fun getFormattedLikedShowIds(): Single<String> {
        return Single.create { emitter: SingleEmitter<String> ->
            getLikedShows.execute(object : DisposableSingleObserver<List<Show>>() {
                override fun onSuccess(shows: List<Show>) {
                    val formattedShows = when {
                        // Names are comma-joined, e.g. shows "A" and "B" give "A,B". An empty list
                        // and a failed lookup both give "no favorites".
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

    internal fun getSelectedProvider(): Single<Pair<Boolean, Provider>> {
        return Single.create { emitter: SingleEmitter<Pair<Boolean, Provider>> ->
            getSelectedProvider.execute(object : DisposableSingleObserver<Pair<Boolean, Provider>>() {
                override fun onSuccess(pr: Pair<Boolean, Provider>) {
                    emitter.onSuccess(pr)
                }

                override fun onError(e: Throwable) {
                    // Failure becomes false with a provider whose mvpdId is "-1" and whose other
                    // fields are empty.
                    emitter.onSuccess(Pair(false, Provider(mvpdUrl = "", mvpdId = "-1", displayName = "")))
                }
            }, Unit)
        }
    }

    /**
     * Both actions are optional; when one is null, that outcome is dropped silently.
     */
    fun getRemoteAsset(type: RemoteAsset.Type, successAction: Consumer<String>? = null, failAction: Consumer<Throwable>? = null) {
        getRemoteAsset.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(result: String) {
                successAction?.accept(result)
            }

            override fun onError(e: Throwable) {
                failAction?.accept(e)
            }
        }, params = type)
    }
}
