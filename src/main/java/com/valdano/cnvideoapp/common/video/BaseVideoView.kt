/*
 * Hosts one player in a layout and drives it from a Video. play() launches playLocal on the
 * main-thread scope, which refreshes an auth token and chooses authenticated, unauthenticated or
 * preview playback; playVideo then builds the play config, runs the registered pipeline phases and
 * starts the player. setup() wires player events to the loader, playerControls, keep-screen-on,
 * the shared end-credits LiveData and progress storage, so event handling exists only after it has
 * run. The companion instances list lets one view's attach stop every other view, and a view
 * stopped that way replays its last video without ads on setPlaying(true). Progress of episodes
 * and movies is saved on pause, end, errors and destroy.
 */
package com.valdano.cnvideoapp.common.video

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.accessibility.CaptioningManager
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData

import app.auth.ContentMetadata
import app.model.AuthInfo
import app.model.StateBasedPlay
import app.model.Video

import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.cnvideoapp.domain.interactor.auth.RefreshAuthTokenInteractor
import com.valdano.top.player.Player
import com.valdano.top.player.cms.ContentEntryBuilder
import com.valdano.top.player.common.MediaJSONPlayData
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.ads.AdBreakPosition
import com.valdano.top.player.config.CaptionsConfig
import com.valdano.top.player.config.DebugConfig
import com.valdano.top.player.config.LifecycleConfig
import com.valdano.top.player.config.MediaConfig
import com.valdano.top.player.config.PlayerConfigBuilder
import com.valdano.top.player.config.UIConfig
import com.valdano.top.player.config.builders.PlayConfigBuilder
import com.valdano.top.player.events.PlayerErrorResult
import com.valdano.top.player.events.PlayerEventType
import com.valdano.top.player.lifecycle.PlayerLifecycleAction
import com.valdano.top.player.lifecycle.PlayerLifecycleObserver
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.utils.PlayerVersion

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

import timber.log.Timber

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * Subclasses supply the frame, loader, interactors, ids and config; the init block creates the
 * Player and registers the view in instances before setup() runs.
 */
abstract class BaseVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), LifecycleObserver {

    /**
     * Used as the log prefix; the setter appends a dash and the first five characters of hashCode,
     * e.g. "hero" with hash 123456789 becomes "hero-12345".
     */
    var name = hashCode().toString()
        set(value) {
            field = value + "-" + hashCode().toString().take(5)
        }

    private val mediaScopeHolder: CoroutineScope = createScope()
    /**
     * While the held scope is active it is returned; otherwise each access builds a new scope that
     * is not stored, so later launches do not share one scope.
     */
    val scope: CoroutineScope
        get() {
            return if (mediaScopeHolder.isActive) {
                mediaScopeHolder
            } else {
                createScope()
            }
        }


    /**
     * Shared by every view: receives the seconds remaining in the media once playback passes the
     * end-credits point computed in setup().
     */
    object EndCreditsHolder {
        val onEndCreditsStart: MutableLiveData<Double> = MutableLiveData()
    }

    /**
     * Phases added through addPlayConfigPipelinePhase are applied to every play config built in
     * playVideo.
     */
    private val playConfigPipeline = PlayConfigPipeline()

    protected abstract val videoFrame: FrameLayout
    protected abstract val loader: Loader
    protected abstract val setStateBasedPlay: SetPlayStatusInteractor
    protected abstract val getNewAuthToken: RefreshAuthTokenInteractor

    var playerControls: VideoPlayerControls? = null

    protected abstract val turnerTokenId: String
    protected abstract val freewheelSiteSectionId: String
    protected abstract val videoPlayerConfig: VideoPlayerBase.VideoPlayerConfig

    protected var customFreewheelSiteSectionId: String? = null

    protected abstract val platformType: String

    var stateBasedPlayChanged: (() -> Unit)? = null

    enum class PlayingState { PAUSED, RESUMED }

    /**
     * Records the last requested state, so a pause requested before an async play finishes is
     * applied to the new video in playLocal.
     */
    var playingState: PlayingState = PlayingState.RESUMED

    private val captioningManager: CaptioningManager =
        context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager

    /**
     * Keeps ccEnabled and the player in step with the system captioning setting; registered in
     * onAttachedToWindow and removed in onDetachedFromWindow.
     */
    private val captioningChangeListener = object : CaptioningManager.CaptioningChangeListener() {
        override fun onEnabledChanged(enabled: Boolean) {
            ccEnabled = enabled
            enabledCaptions(enabled)
        }
    }

    var player: Player
    var playerLifecycleAware: PlayerLifecycleObserver?

    protected var isPreview: Boolean = false

    /**
     * isAttached is true while this view owns playback; wasDetached is set only when detach
     * stopped an attached player, and it is what allows reattach to replay.
     */
    var isAttached = false
    var wasDetached = false

    protected var currentVideo: Video? = null
    var onVideoPrepared: (() -> Unit)? = null

    var ccEnabled: Boolean = false

    init {
        player = Player(context) { t ->
            Timber.e("${this.hashCode()}: Initialization Error", t)
        }
        playerLifecycleAware = PlayerLifecycleObserver(player)
        instances.add(this)
    }

    /**
     * Passed to withCustomAds for the first config this view builds and cleared right after, even
     * if that play then fails.
     */
    private var firstPlay = true

    /**
     * No-op when already attached or when no video is set; otherwise detaches every other
     * registered view so only this one keeps playing.
     */
    private fun attach() {
        if (isAttached || currentVideo == null) { return }
        Timber.d("$name: attach()")
        instances.filterNot { it == this }.forEach { it.detach() }
        wasDetached = false
        isAttached = true
    }

    /**
     * Main dispatcher plus a handler that logs uncaught exceptions from launched coroutines
     * instead of letting them propagate.
     */
    private fun createScope() =
            MainScope() + object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    Timber.e(exception, "$name: Caught in scope handler:")
                }
            }

    /**
     * Progress is saved before currentVideo is cleared, because the save reads the video passed
     * in.
     */
    open suspend fun destroyPlayerManager() {
        Timber.w("$name: destroy")
        storeCurrentVideoProgress(currentVideo)
        resetPlayerControls()
        currentVideo = null
        videoFrame.removeAllViews()
    }

    private suspend fun playLocal(video: Video, startAt: Long, suppressAds: Boolean = false): Boolean {
        // Resumes from the later point, e.g. saved progress 120000 ms and startAt 0 gives 120000.
        val newStartAt = max(video.progress, startAt)
        Timber.w("$name: currentVideo=${currentVideo?.mediaId}, ${video.mediaId}, startAt=$newStartAt")
        // Checked again because play() checked before this coroutine ran, and another play may
        // have set currentVideo since.
        if (currentVideo?.mediaId == video.mediaId) { return false }

        // On success the token and auth info are used; on failure exceptionOrNull is non-null, so
        // exactly one of the two blocks below runs.
        val authResult = getNewAuthToken.execute()
        if (authResult.isSuccess) {
            val auth = authResult.getOrThrow()
            Timber.i("$name: auth is ${auth.copy(token = null)}")
            playVideo(video, newStartAt, auth.token, auth, false, suppressAds)
        }

        if (authResult.exceptionOrNull() != null) {
            // Without a token, a video that needs auth is still played, but as a preview.
            if (!video.requiresAuth) {
                Timber.i("$name: video does not require auth")
                playVideo(video, newStartAt, null, AuthInfo(false), false, suppressAds)
            } else {
                Timber.i("$name: video does require auth, playing preview")
                playVideo(video, newStartAt, null, AuthInfo(false), true, suppressAds)
            }
        }

        if (playingState == PlayingState.PAUSED) {
            player.pause()
        }

        return true
    }

    /**
     * Builds the play config, records the video, attaches this view and starts the player; a
     * thrown start failure resets state and is reported through onHandlerError.
     */
    private fun playVideo(video: Video, startAt: Long, token: String?, authInfo: AuthInfo, isPreview: Boolean, suppressAds: Boolean) {
        this.isPreview = isPreview

        onStartPlay()

        Timber.i("$name Playing mediaId=${video.mediaId}, isPreview=$isPreview, startAt=$startAt, authInfo=${authInfo.copy(token = null)}")

        if (isPreview) {
            onVideoPreview()
        }

        val playConfig = PlayerConfigBuilder.forPlay()
                .withCustomMetadata(video)
                .withWidevineOrPreviewContentProtection(isPreview)
                .withCustomAds(video, isPreview, videoPlayerConfig, firstPlay, startAt != 0L)
                .apply {
                    if (startAt != 0L) {
                        // The offset is in whole seconds: startAt 95500 ms becomes 95 by integer
                        // division.
                        withMedia(MediaConfig(offset = startAt / 1000L))
                    }
                    // A replay of the same video (reattach or return to the foreground) plays
                    // without ads.
                    if (suppressAds) {
                        disableAds()
                    }
                }.let { playConfigBuilder ->
                    val context = PlayConfigPipeline.PlayContext(
                        video,
                        authInfo.isAuthenticated,
                        authInfo.provider?.run { Provider(mvpdUrl, mvpdId, displayName, isPrimary, primaryOrder, cobrandImage, clickthroughUrl) },
                        authInfo.adobeHashId
                    )
                    // Pipeline phases run after the built-in settings have been applied to the
                    // builder.
                    playConfigPipeline.applyPhases(playConfigBuilder, context)
                    playConfigBuilder
                }.build()

        firstPlay = false

        val entry = ContentEntryBuilder.forEntryOptions()
                .withPlayConfigOverrides(playConfig)
                .withAdobeToken(token)
                .build()

        // Set before attach(), which returns early while currentVideo is null.
        currentVideo = video

        attach()

        @Suppress("TooGenericExceptionCaught")
        try {
            // Failures are logged and passed to onHandlerError.
            player.play(MediaJSONPlayData(video.mediaId), entry)
        } catch (ex: Exception) {
            Timber.e(ex, "$name: Error while playing media id ${video.mediaId}")
            // Clearing currentVideo lets a later play of the same media id proceed instead of
            // returning false.
            currentVideo = null
            loader.stop()
            onHandlerError(ex)
        }
    }

    /**
     * Acts only after detach stopped this view; it clears currentVideo so play's same-id check
     * passes, then replays from the stored progress without ads. isAttached is set here at once,
     * so the later attach() in playVideo returns early.
     */
    private fun reattach() {
        if (isAttached || currentVideo == null || !wasDetached) { return }
        Timber.d("$name: reattach() and play")
        instances.filterNot { it == this }.forEach { it.detach() }
        currentVideo?.let {
            currentVideo = null
            play(it, it.progress, suppressAds = true)
        }
        wasDetached = false
        isAttached = true
    }

    /**
     * isError and isVerbose pick the log level in setup(); isError also triggers error handling
     * there.
     */
    private fun isError(type: PlayerEventType) = type in listOf(
        PlayerEventType.PLAYER_ERROR,
        PlayerEventType.MEDIA_ERROR,
        PlayerEventType.CONTENT_ERROR,
        PlayerEventType.AD_ERROR
    )

    private fun isVerbose(type: PlayerEventType) = type in listOf(
        PlayerEventType.MEDIA_TIME_CHANGED,
        PlayerEventType.AD_TIME_CHANGED,
        PlayerEventType.MODEL_UPDATED
    )

    /**
     * Controls stay disabled until the contentSetup event re-enables them.
     */
    protected open fun onStartPlay() {
        Timber.w("$name: starting video")
        playerControls?.setEnabled(false)
        playerControls?.setCCEnabled(ccEnabled)
        loader.start()
    }

    protected abstract fun onVideoPreview()

    protected abstract fun onPostPlayPromise(video: Video)

    protected abstract fun onHandleTokenRequestFailed(reason: String)

    protected abstract fun onHandlerError(t: Throwable)

    protected abstract fun isDebug(): Boolean

    open fun handleContentCompleted() {
        resetPlayerControls()
    }

    /**
     * Returns false when this media id is already current; true only means playback was scheduled,
     * not that it started.
     */
    open fun play(video: Video, startAt: Long, suppressAds: Boolean = false): Boolean {
        if (currentVideo?.mediaId == video.mediaId) {
            return false
        }

        scope.launch {
            playLocal(video, startAt, suppressAds)
        }

        return true
    }

    open fun seekTo(timeInMilliseconds: Long) {
        // Milliseconds to seconds as a Double, e.g. 90500 becomes 90.5.
        player.seek(timeInMilliseconds.toDouble() / 1000)
    }

    /**
     * Skips auth, the play config and currentVideo tracking.
     */
    fun playRemote(url: String) {
        player.play(url)
    }

    open fun resume() {
        playingState = PlayingState.RESUMED
        player.resume()
    }

    open fun pause() {
        playingState = PlayingState.PAUSED
        player.pause()
    }

    /**
     * reattach only replays when a detach stopped this view; otherwise resume() acts on the
     * current media.
     */
    fun setPlaying(playing: Boolean) {
        if (playing) {
            reattach()
            resume()
        } else {
            pause()
        }
    }

    val isPlaying
        get() = player.mediaState == MediaState.PLAYING

    val isAdPlaying
        get() = isPlaying && player.model.currentAdBreak != null

    /**
     * The background lifecycle action pauses the player, and captions follow system defaults.
     */
    protected open fun setup() {
        val playerConfig = PlayerConfigBuilder.forSetup()
                .withContainer(videoFrame)
                .withDebug(DebugConfig(isDebug()))
                .withUI(UIConfig(false))
                .withLifecycle(LifecycleConfig(background = PlayerLifecycleAction.Pause))
                .withCaptions(CaptionsConfig(useSystemDefaults = true))
                .build()

        player.setup(playerConfig)

        player.events.apply {
            // Catch-all listener: sets the log level by event type and, for error events, saves
            // progress, reports and stops the loader in a coroutine.
            listen { playerEventType, baseEventResult ->
                val logLevel =
                        when {
                            isError(playerEventType) -> Log.ERROR
                            isVerbose(playerEventType) -> Log.VERBOSE
                            else -> Log.DEBUG
                        }

                // Error results carrying this code are logged only and skip the error handling
                // below.
                if (baseEventResult !is PlayerErrorResult || baseEventResult.error.code.code != "TR03NS303") {
                    if (isError(playerEventType)) {
                        Timber.tag("ERROR==>").d(playerEventType.value)
                        scope.launch {
                            storeCurrentVideoProgress(currentVideo)
                            onHandlerError(Exception(baseEventResult.toString()))
                            loader.stop()
                        }
                    }
                }

                Timber.log(logLevel, "$name: playerEventType=$playerEventType, baseEventResult=$baseEventResult")
            }
        }

        // Set on mediaStarted and consumed once by mediaTimeChanged, after which no further
        // credits event fires until the next start.
        var endCreditsStart: Double? = null

        // Target of the last finished seek; the loader is stopped again once reported time passes
        // it.
        var mediaSeekTime: Double? = null
        player.events.mediaSeekingFinished.listen { result ->
            mediaSeekTime = result.requestedTime
            loader.stop()
        }
        player.events.mediaSeekingStarted.listen {
            loader.start()
        }
        player.events.mediaLoaded.listen {
            loader.stop()
        }
        player.events.mediaBufferingFinished.listen {

            loader.stop()
        }
        player.events.mediaBufferingStarted.listen {

            loader.start()
        }
        player.events.mediaBufferingFinished.listen {
            loader.stop()
        }
        player.events.mediaTimeChanged.listen { result ->
            val progress = result.time.toLong() * 1000
            currentVideo = currentVideo?.copy(progress = progress)

            currentVideo?.let { video ->
                val duration = if (isPreview) player.mediaDuration.toLong() * 1000 else video.durationInMillis
                playerControls?.setProgress(progress, duration)
            }

            // With no seek pending the comparison is against Double.MAX_VALUE and never passes.
            if (result.absoluteTime > (mediaSeekTime ?: Double.MAX_VALUE)) {
                loader.stop()
                mediaSeekTime = null
            }

            endCreditsStart?.let { creditsStart ->
                if (result.time > creditsStart) {
                    // E.g. duration 1320 and time 1290.2 posts 29.8 seconds remaining.
                    val remainingTime = player.mediaDuration - result.time
                    EndCreditsHolder.onEndCreditsStart.setValue(remainingTime)

                    Timber.i("$name: onEndCreditsStart($remainingTime) @ mediaTime=${result.time}")
                    endCreditsStart = null
                }
            }
        }

        player.events.mediaStarted.listen {
            // Credits begin at the last segment after the first one, else 10 seconds before the end
            endCreditsStart = player.playlistItem?.entry?.segments
                ?.drop(1)
                ?.lastOrNull()
                ?.start
                ?.let { it + 0.1 } ?: (player.mediaDuration - 10).takeIf { it > 0.0 }
            Timber.i("$name: endCreditsStart=$endCreditsStart")
        }

        player.events.contentCompleted.listen {
            handleContentCompleted()
        }

        player.events.lifecycleStateChanged.listen { result ->
            val onActive = player.model.mediaState != MediaState.PAUSED

            // Back in the foreground while not paused, currentVideo is cleared so play's same-id
            // check passes and the video restarts from its progress without ads.
            if (result.previousState == PlayerLifecycleState.Background && result.currentState == PlayerLifecycleState.Foreground && onActive) {
                Timber.i("$name: Lifecycle State Changed Pause -> Continue: ${player.mediaTime}")
                currentVideo?.let { video ->
                    Timber.i("$name: playing ${video.progress}, $video")
                    currentVideo = null
                    scope.launch {
                        play(video, video.progress, true)
                    }
                }
            }
        }

        player.events.adStarted.listen {
            loader.stop()
        }

        // Midroll markers are sent once per content; contentSetup resets the flag.
        var addedAdsPointsToProgressBar = false

        player.events.mediaProfileChanged.listen {
            if (addedAdsPointsToProgressBar || player.adBreaks.isEmpty()) { return@listen }
            addedAdsPointsToProgressBar = true

            // Schedule times in seconds become milliseconds, e.g. 300.0 gives 300000.
            playerControls?.setMidrollAdBreaks(player.adBreaks
                    .filter { it.position == AdBreakPosition.MIDROLL }
                    .mapNotNull { it.scheduleTime }
                    .map { it.toLong() * 1000 })
        }

        // Re-enables the controls disabled in onStartPlay and reapplies the caption state to the
        // new content.
        player.events.contentSetup.listen { _ ->
            addedAdsPointsToProgressBar = false
            currentVideo?.let {
                playerControls?.setProgress(0, player.mediaDuration.toLong())
            }

            onVideoPrepared?.invoke()
            playerControls?.setPlaying(true)
            playerControls?.setEnabled(true)
            enabledCaptions(ccEnabled)
        }

        player.events.mediaStateChanged.listen { result ->
            setKeepScreenOn(result.currentState in listOf(MediaState.PLAYING, MediaState.PENDING, MediaState.BUFFERING))
        }

        // Progress is saved on pause and on content end.
        player.events.mediaPaused.listen {
            scope.launch {
                storeCurrentVideoProgress(currentVideo)
            }
        }

        player.events.contentEnded.listen {
            scope.launch {
                storeCurrentVideoProgress(currentVideo)
            }
        }
    }

    /**
     * Enabling also selects the first available caption track; with no track only the enabled flag
     * is set.
     */
    fun enabledCaptions(enabled: Boolean) {
        if (enabled) {
            player.setCaptionsEnabled(true)
            player.captions.getAllTracks().firstOrNull()?.let { player.selectCaptionTrack(it) }
        } else {
            player.setCaptionsEnabled(false)
        }
    }
    /**
     * Forgets the video so the same media id can be played again; attach flags are unchanged.
     */
    fun clear() {
        player.stop()
        currentVideo = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Captions start from the system setting each time the view is attached.
        ccEnabled = captioningManager.isEnabled
        captioningManager.addCaptioningChangeListener(captioningChangeListener)
        if (this !in instances) {
            instances.add(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        captioningManager.removeCaptioningChangeListener(captioningChangeListener)

        detach()
        // Once removed, other views' attach no longer detaches this one.
        instances.remove(this)
    }

    /**
     * Stops and marks wasDetached only when attached; isAttached always ends false, so repeated
     * calls do nothing more.
     */
    fun detach() {
        if (isAttached) {
            Timber.d("$name: detach()")
            player.stop()
            wasDetached = true
        }
        isAttached = false
    }

    /**
     * Changes only this view; a later system captioning change overrides it through the listener.
     */
    open fun toggleClosedCaptioning() {
        ccEnabled = !ccEnabled
        enabledCaptions(ccEnabled)
        playerControls?.setCCEnabled(ccEnabled)
    }

    protected fun getContentMetaData(video: Video) =
            ContentMetadata.build(video)

    protected fun resetPlayerControls() {
        playerControls?.apply {
            setCCEnabled(ccEnabled)
            setPlaying(false)
            setMidrollAdBreaks(emptyList())
            setProgress(0, 0)
            setEnabled(false)
        }
    }

    suspend fun executeStoreCurrentVideoProgress() = storeCurrentVideoProgress(currentVideo)

    /**
     * Only episodes and movies are saved; a failed save is logged, not thrown.
     */
    internal suspend fun storeCurrentVideoProgress(video: Video?) {
        if (video == null || (video.type != Video.VideoType.EPISODE && video.type != Video.VideoType.MOVIE)) { return }

        setStateBasedPlay.execute(StateBasedPlay(video.id, video.progress, video.showId)).onFailure { exception ->
            Timber.e(exception)
        }
    }

    /**
     * Affects play configs built after the call; earlier plays keep their config.
     */
    fun addPlayConfigPipelinePhase(phase: (PlayConfigBuilder, PlayConfigPipeline.PlayContext) -> Unit) {
        playConfigPipeline.addPhase(phase)
    }

    companion object {
        /**
         * Shared by every view in the process; attach and reattach detach all other entries.
         */
        val instances = mutableListOf<BaseVideoView>()

        val topVersion: String
            get() = PlayerVersion.libVersion
    }

    data class VideoPlayerConfig(
        val adsConfig: AdsConfig
    ) {
        data class AdsConfig(
            val firstVideoAdId: String,
            val mixAdId: String,
            val onDemandAdId: String,
            val appCsid: String? = null
        )
    }
}
