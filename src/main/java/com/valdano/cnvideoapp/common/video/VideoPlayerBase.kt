/*
 * Wraps a player in a ConstraintLayout view and drives it for one video at a time. play() fetches
 * an auth token, chooses full or preview playback, builds a play config through chained builders
 * and any added pipeline phases, then hands the media id to the player. setup() configures the
 * player and subscribes to its events to toggle the loader and feed progress and midroll markers
 * to playerControls. The same listeners save the playhead through setStateBasedPlay on pause, end
 * and error, and restart the video after a return to the foreground. A shared instance list lets a
 * player that starts a video detach every other instance, and window attach/detach plus
 * setPlaying() decide when a stopped video is replayed from its saved progress.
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

import com.valdano.cnvideoapp.common.breadcrumbs.adEnded
import com.valdano.cnvideoapp.common.breadcrumbs.adStarted
import com.valdano.cnvideoapp.common.breadcrumbs.videoCompleted
import com.valdano.cnvideoapp.common.breadcrumbs.videoStarted
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.domain.entities.AuthInfo
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import app.model.Video
import app.model.Video.VideoType.EPISODE
import app.model.Video.VideoType.MOVIE
import app.auth.ContentMetadata
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.execute
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.top.player.Player
import com.valdano.top.player.cms.ContentEntryBuilder
import com.valdano.top.player.common.MediaJSONPlayData
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.ads.AdBreakPosition
import com.valdano.top.player.config.CaptionsConfig
import com.valdano.top.player.config.DebugConfig
import com.valdano.top.player.config.MediaConfig
import com.valdano.top.player.config.PlayerConfigBuilder
import com.valdano.top.player.config.UIConfig
import com.valdano.top.player.config.builders.PlayConfigBuilder
import com.valdano.top.player.events.PlayerEventType
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.utils.PlayerVersion

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver

import timber.log.Timber


abstract class VideoPlayerBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Holds the last pause or resume request, so playLocal can pause a video that only starts
     * after the asynchronous auth call returns.
     */
    enum class PlayState { PAUSED, RESUMED }

    /**
     * Lives in an object, so the LiveData is shared by every player instance. Each media start
     * arms it, and it receives one value per start.
     */
    object CustomEvents {
        val onEndCreditsStart = MutableLiveData<Double>() // seconds til video end
    }

    companion object {

        const val appId =
            "YOUR_APP_ID"

        /**
         * Every constructed instance is registered here in init and while attached to a window,
         * which lets attach() stop the others; leaving the window removes it.
         */
        private val instanceList = mutableListOf<VideoPlayerBase>()

        /**
         * Returns the live list typed read-only, so it reflects later adds and removes.
         */
        val instances: List<VideoPlayerBase> get() = instanceList

        val topVersion: String get() = PlayerVersion.libVersion
    }

    protected abstract val getNewAuthToken: GetNewAuthToken
    protected abstract val loader: Loader
    protected abstract val videoFrame: FrameLayout
    protected abstract fun onPostPlayPromise(promise: Video)
    protected abstract fun onHandlerError(throwable: Throwable)
    protected abstract fun onVideoPreview()
    protected abstract fun onHandleTokenRequestFailed(errorMsg: String)
    protected abstract val setStateBasedPlay: SetStateBasedPlay
    protected abstract val platformType: String
    protected abstract val turnerTokenId: String
    protected abstract val isDebug: Boolean
    protected abstract val videoPlayerConfig: VideoPlayerConfig
    protected abstract val freewheelSiteSectionId: String
    private val playConfigPipeline = PlayConfigPipeline()

    var playerControls: PlayerControls? = null
    protected var currentVideo: Video? = null
    var stateBasedPlayChanged: (() -> Unit)? = null
    /**
     * The initializer bypasses the setter, so the default is the bare hashCode string. Assigning
     * appends a suffix: with hashCode 123456789, setting "main" stores "main-12345".
     */
    var name: String = this.hashCode().toString()
        set(v) {
            field = v + "-" + this.hashCode().toString().take(5)
        }
    protected var customFreewheelSiteSectionId: String? = null
    var ccEnabled: Boolean = false
    /**
     * Assigned in init, so it exists before setup() or any play call.
     */
    var player: Player
    var onVideoPrepared: (() -> Unit)? = null

    // Tracks cnplayer state - used to help resume playback after detach from window
    private var playingState = PlayState.RESUMED

    private val captioningManager =
        context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager

    /**
     * Mirrors the system caption toggle into ccEnabled and the player. It is registered only while
     * the view is attached to a window.
     */
    private val captioningChangeListener = object : CaptioningManager.CaptioningChangeListener() {
        override fun onEnabledChanged(enabled: Boolean) {
            ccEnabled = enabled
            enabledCaptions(ccEnabled)
        }
    }

    /**
     * Passed to withCustomAds so only this instance's first play gets first-video ad settings.
     * playVideo clears it after building that config.
     */
    private var isFirstVideo = true
    var isAttached = false
    /**
     * Set only when detach() stops an attached player. reattach() needs it to replay the stopped
     * video.
     */
    var wasDetached = false
    /**
     * Read by the time listener to take the duration from the player instead of the video's own
     * durationInMillis.
     */
    protected var isPreview = false

    /**
     * When enabling, captions are switched on first. If there are no tracks, the early return
     * leaves them on with no track selected.
     */
    fun enabledCaptions(enabled: Boolean) {
        if (enabled) {
            player.captions.apply {
                player.setCaptionsEnabled(true)
                player.selectCaptionTrack(getAllTracks().firstOrNull() ?: return)
            }
        } else player.setCaptionsEnabled(false)
    }

    init {
        // The setup error callback only logs. Failures surface later through player events or play
        // exceptions.
        player = Player(this.context) { setupErrorException ->
            Timber.e("${hashCode()}: Initialization Error", setupErrorException)
        }

        // Registered here so it is in the list before window attachment. onAttachedToWindow checks
        // membership to avoid adding it twice.
        instanceList.add(this)

        isFirstVideo = true
    }

    protected open fun setup() {
        val config = PlayerConfigBuilder
            .forSetup()
            .withContainer(videoFrame)
            .withUI(UIConfig(false))
            .withCaptions(CaptionsConfig(autoEnable = true))
            .withDebug(DebugConfig(isDebug))
            .build()

        player.setup(config = config)

        // Every event is logged. Error types also save the playhead, report to onHandlerError and
        // hide the loader. High-frequency time and model events log at VERBOSE.
        player.events.listen { eventType, result ->

            val isError = eventType in listOf(
                PlayerEventType.PLAYER_ERROR,
                PlayerEventType.MEDIA_ERROR,
                PlayerEventType.CONTENT_ERROR,
                PlayerEventType.AD_ERROR
            )

            val isVerbose: Boolean = eventType in listOf(
                PlayerEventType.MEDIA_TIME_CHANGED,
                PlayerEventType.AD_TIME_CHANGED,
                PlayerEventType.MODEL_UPDATED
            )

            val priority = when {
                isError -> {
                    storeCurrentVideoProgress(currentVideo).subscribe()
                    onHandlerError(Exception(result.toString()))
                    loader.stop()
                    Log.ERROR
                }
                isVerbose -> Log.VERBOSE
                else -> Log.DEBUG
            }

            Timber.log(priority, "$name: playerEventType=$eventType, baseEventResult=$result")
        }

        // Both are captured by the listener lambdas below, which share them across events.
        var endCreditsStart: Double? = null
        var seekToTime: Double? = null

        player.events
            .mediaSeekingFinished.listen {
                // Remembers the seek target, so the loader can be hidden again once playback
                // passes it.
                seekToTime = it.requestedTime
                loader.stop()
            }

        player.events
            .mediaSeekingStarted.listen { loader.start() }

        player.events
            .mediaLoaded.listen { loader.stop() }

        player.events
            .mediaBufferingFinished.listen { loader.stop() }


        player.events
            .mediaBufferingStarted.listen { loader.start() }

        player.events
            .mediaBufferingFinished.listen { loader.stop() }

        player.events.mediaTimeChanged.listen {
            // Player time is in seconds and is truncated before converting: 12.7 s becomes 12000
            // ms.
            val progress = it.time.toLong() * 1000

            // Keeps the playhead in currentVideo, which the store, restart and reattach paths use
            // as the resume position.
            currentVideo = currentVideo?.copy(progress = progress)

            currentVideo?.let { vid ->
                val duration = when {
                    // Preview durations come from the player, truncated to whole seconds: 95.9 s
                    // gives 95000 ms.
                    isPreview -> player.mediaDuration.toLong() * 1000
                    else -> vid.durationInMillis
                }

                playerControls?.setProgress(progress, duration)
            }

            // if we are scrubbing/changing the time dont dismiss and hide it accidentally
            if (it.absoluteTime > (seekToTime ?: Double.MAX_VALUE)) {
                // With no seek pending, the comparison is against Double.MAX_VALUE and never
                // passes. After a seek to 30.0, absoluteTime must exceed 30.0 before the loader
                // stops and the target clears.
                loader.stop()
                seekToTime = null
            }

            endCreditsStart?.let { end ->
                if (it.time > end) {
                    // Publishes the seconds remaining, e.g. duration 1500 at time 1490.5 gives
                    // 9.5. It then disarms, so it fires once per media start.
                    val crunchyrollEOS = player.mediaDuration - it.time
                    CustomEvents.onEndCreditsStart.value = crunchyrollEOS
                    Timber.i("$name: onEndCreditsStart($crunchyrollEOS) @ mediaTime=${it.time}")
                    endCreditsStart = null
                }
            }
        }

        player.events.mediaStarted.listen {
            // With segments starting at 0, 600 and 1320, drop(1).lastOrNull() gives 1320, so the
            // end credits start at 1320.1. With no entry or only one segment, it falls back to
            // duration minus 10. A duration of 8 gives -2, which becomes null, so no end-credits
            // event fires.
            endCreditsStart = player
                .playlistItem
                ?.entry
                ?.segments
                ?.drop(1)
                ?.lastOrNull()
                ?.let { it.start + 0.1 }
                ?: kotlin.run {
                    (player.mediaDuration - 10).takeIf { vid -> vid > 0 }
                }

            Timber.i("$name: endCreditsStart=$endCreditsStart")
        }

        player.events.contentCompleted.listen {
            Breadcrumb.State.videoCompleted()
            handleContentCompleted()
        }

        player.events.lifecycleStateChanged
            .listen {
                // Any state except PAUSED counts as playing, buffering included.
                val isCurrentStatePlaying = player.model.mediaState != MediaState.PAUSED

                if (
                    it.previousState == PlayerLifecycleState.Background &&
                    it.currentState == PlayerLifecycleState.Foreground &&
                    isCurrentStatePlaying
                ) {
                    Timber.i("$name: Lifecycle State Changed Background -> Foreground: ${player.mediaTime}")
                    currentVideo?.let { video ->
                        Timber.i("$name: playing ${video.progress}, $video")
                        // currentVideo is cleared first because playLocal ignores a mediaId that
                        // is already current. Playback restarts from the saved progress without a
                        // preroll.
                        currentVideo = null
                        play(video, video.progress, true)
                    }
                }

            }
        player.events.adStarted.listen {
            Breadcrumb.State.adStarted()
            loader.stop()
        }

        player.events.adFinished.listen {
            Breadcrumb.State.adEnded()
        }

        // Ensures midroll markers are pushed to the controls only once per content. contentSetup
        // resets it.
        var isTimedMetaDataReceived = false

        player.events.mediaProfileChanged.listen {
            if (!isTimedMetaDataReceived && player.adBreaks.isNotEmpty()) {
                isTimedMetaDataReceived = true

                // Only midroll breaks with a schedule time are kept, converted from seconds and
                // truncated: 312.5 becomes 312000 ms.
                playerControls?.setMidrollAdBreaks(
                    player
                        .adBreaks
                        .filter { it.position == AdBreakPosition.MIDROLL }
                        .mapNotNull { it.scheduleTime }
                        .map { it.toLong() * 1000 }
                )
            }
        }

        player.events.contentSetup.listen {
            isTimedMetaDataReceived = false

            currentVideo?.let {
                // Resets the progress bar to zero against the new content's duration.
                playerControls?.setProgress(0, player.mediaDuration.toLong() * 1000)
            }

            onVideoPrepared?.invoke()

            Breadcrumb.State.videoStarted()

            playerControls?.setPlaying(true)
            playerControls?.setEnabled(true)
            // Reapplies the current caption choice to the newly set-up content.
            enabledCaptions(ccEnabled)
        }

        player.events.mediaStateChanged.listen {
            val inState: List<MediaState> = listOf(
                MediaState.PLAYING,
                MediaState.PENDING,
                MediaState.BUFFERING
            )

            // The screen stays on while playing, pending or buffering, and may sleep in any other
            // state.
            keepScreenOn = it.currentState in inState
        }


        player.events.mediaPaused.listen {
            storeCurrentVideoProgress(currentVideo = currentVideo).subscribe()
        }

        player.events.contentEnded.listen {
            storeCurrentVideoProgress(currentVideo = currentVideo).subscribe()
        }
    }

    /**
     * Requires playVideo to have set currentVideo. Every other instance's detach() clears its
     * isAttached flag, so afterwards this is the only attached instance in the list.
     */
    private fun attach() {
        if (!isAttached && currentVideo != null) {
            Timber.d("$name: attach()")

            instances.filter { it != this }.forEach { it.detach() }

            wasDetached = false
            isAttached = true
        }
    }

    /**
     * Used by setPlaying(true) to replay a video that detach() stopped, starting from its stored
     * progress. currentVideo is cleared so playLocal does not reject the same mediaId.
     */
    private fun reattach() {
        if (!isAttached && currentVideo != null && wasDetached) {
            Timber.d("$name: reattach() and play")

            instances.filter { it != this }.forEach { it.detach() }

            currentVideo?.let { video ->
                currentVideo = null
                play(video, video.progress, true)
            }

            wasDetached = false
            isAttached = true
        }
    }

    /**
     * Stops only an attached player. It keeps currentVideo and its progress, so reattach() can
     * resume from there.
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
     * Plays the URL directly, skipping auth, the play config, currentVideo and the attach logic.
     */
    fun playRemote(url: String) {
        player.play(url)
    }

    open fun play(
        video: Video,
        startAt: Long,
        skipPreroll: Boolean = false
    ): Boolean =
        playLocal(video, startAt, skipPreroll)

    private fun playLocal(
        video: Video,
        startAt: Long,
        skipPreroll: Boolean = false
    ): Boolean {
        // The start point is the larger of saved progress and startAt: progress 45000 with startAt
        // 0 starts at 45000. The method returns true as soon as the auth request is issued, before
        // playback begins.
        video.progress.coerceAtLeast(startAt).let { startAt ->
            Timber.w("$name: currentVideo=${currentVideo?.mediaId}, ${video.mediaId}, startAt=$startAt")

            if (currentVideo?.mediaId == video.mediaId) return false

            dropVideoStartBreadcrumb(video)

            getNewAuthToken.execute(Unit) {
                onSuccess { auth ->
                    Timber.i("$name: auth is ${auth.copy(token = null)}")

                    // An authenticated user whose token request failed gets the error callback,
                    // and nothing is played.
                    if (auth.tokenRequestFailed && auth.isAuthenticated) {
                        onHandleTokenRequestFailed(
                            errorMsg = auth.error
                        )
                    } else {
                        val token = auth.token

                        // A video that requires auth but has no token plays as a preview.
                        // Otherwise playback is full and uses whatever token came back.
                        if (token.isNullOrEmpty() && video.requiresAuth) {
                            isPreview = true
                            playVideo(
                                video = video,
                                startAt = startAt,
                                token = null,
                                authInfo = auth,
                                isPreview = true
                            )
                        } else {
                            isPreview = false
                            playVideo(
                                video = video,
                                startAt = startAt,
                                token = auth.token,
                                authInfo = auth
                            )
                        }

                        // Reapplies a pause that was requested while the auth call was pending.
                        if (playingState == PlayState.PAUSED) player.pause()
                    }
                }

                onError { throwable ->

                    Timber.e(
                        throwable,
                        "$name: Failed while trying to play media id: ${video.mediaId}"
                    )
                    onHandlerError(throwable)
                }
            }
        }

        return true
    }

    private fun playVideo(
        video: Video,
        startAt: Long,
        token: String?,
        authInfo: AuthInfo,
        isPreview: Boolean = false
    ) {
        onStartPlay()

        Timber.i("$name Playing mediaId=${video.mediaId}, isPreview=$isPreview, startAt=$startAt")

        if (isPreview) {
            onVideoPreview()
        }

        // Tells the ad config that playback does not begin at zero. The media offset is in whole
        // seconds: 90500 ms gives 90.
        val shouldCustomStart = 0L != startAt
        val adPlayMetaDataPlayConfigBuilderPlayConfigBuilder =
            PlayerConfigBuilder.forPlay()
                .withCustomMetadata(video)
                .withWidevineOrPreviewContentProtection(isPreview)
                .withCustomAds(
                    video,
                    isPreview,
                    videoPlayerConfig,
                    isFirstVideo,
                    shouldCustomStart
                )
                .apply {
                    if (0L != startAt) withMedia(MediaConfig(offset = startAt / 1000))
                }

        // Phases added through addPlayConfigPipelinePhase run after the built-in settings and
        // receive the auth details.
        playConfigPipeline.applyPhases(
            adPlayMetaDataPlayConfigBuilderPlayConfigBuilder,
            PlayConfigPipeline.PlayContext(
                video = video,
                isAuthenticated = authInfo.isAuthenticated,
                provider = authInfo.provider,
                adobeHashId = authInfo.adobeHashId
            )
        )

        val playerConfig = adPlayMetaDataPlayConfigBuilderPlayConfigBuilder.build()

        // Cleared only after the config is built, so this play still gets first-video ad settings.
        isFirstVideo = false
        val entryOptions = ContentEntryBuilder
            .forEntryOptions()
            .withPlayConfigOverrides(playerConfig)
            .withAdobeToken(token)
            .build()

        // Set before attach(), which does nothing while currentVideo is null.
        currentVideo = video
        attach()

        // Exceptions thrown by play are logged and passed to onHandlerError.
        try {
            player.play(MediaJSONPlayData(mediaId = video.mediaId), entryOptions)
        } catch (t: Exception) {
            Timber.e(t, "$name: Error while playing media id ${video.mediaId}")
            // Clearing currentVideo lets the same mediaId be tried again, since playLocal ignores
            // a mediaId that is already current.
            currentVideo = null
            loader.stop()
            onHandlerError(t)
        }
    }

    /**
     * Phases accumulate and apply to every later play on this instance.
     */
    fun addPlayConfigPipelinePhase(phase: PlayConfigBuilder.(PlayConfigPipeline.PlayContext) -> Unit) {
        playConfigPipeline.addPhase(phase)
    }

    open fun toggleClosedCaptioning() {
        ccEnabled = !ccEnabled
        enabledCaptions(ccEnabled)
        playerControls?.setCCEnabled(ccEnabled)
    }

    /**
     * Records the request so a play still waiting on auth honours it.
     */
    open fun resume() {
        playingState = PlayState.RESUMED
        player.resume()
    }

    open fun pause() {
        playingState = PlayState.PAUSED
        player.pause()
    }

    /**
     * Stops without storing progress. Clearing currentVideo allows the same video to be played
     * again.
     */
    fun clear() {
        player.stop()
        currentVideo = null
    }

    open fun seekTo(ms: Long) {
        // Milliseconds become fractional seconds: 1500 becomes 1.5.
        player.seek(ms / 1000.toDouble())
    }

    fun setPlaying(isPlaying: Boolean) {
        when {
            isPlaying -> {
                // A detached video is replayed first, then the resume request is recorded.
                reattach()
                resume()
            }
            else -> pause()
        }
    }

    fun isPlaying(): Boolean {
        return player.mediaState == MediaState.PLAYING
    }

    fun isAdPlaying(): Boolean {
        // True only while playing and while the model reports a current ad break.
        return isPlaying() && player.model.currentAdBreak != null
    }

    open fun destroyPlayerManager() {
        Timber.w("$name: destroy")
        // The empty handlers ignore both completion and storage errors.
        storeCurrentVideoProgress(currentVideo).subscribe({}, {})
        resetPlayerControls()
        currentVideo = null
        videoFrame.removeAllViews()
    }

    open fun handleContentCompleted() {
        resetPlayerControls()
    }

    protected open fun onStartPlay() {
        Timber.w("$name: starting video")
        playerControls?.setEnabled(false)
        playerControls?.setCCEnabled(ccEnabled)
        loader.start()
    }

    /**
     * The caller owns the returned Disposable and the observer's callbacks.
     */
    fun excecuteStoreCurrentVideoProgress(disposableCompletableObserver: DisposableCompletableObserver): Disposable {
        return storeCurrentVideoProgress(currentVideo = currentVideo)
            .subscribeWith<DisposableCompletableObserver>(disposableCompletableObserver)
    }

    /**
     * Nothing runs until subscription. The video is captured when this is called, so later changes
     * to the property are not seen. Only episodes and movies are saved, and a storage error still
     * completes, so subscribers never receive an error.
     */
    protected fun storeCurrentVideoProgress(currentVideo: Video?): Completable {
        return Completable
            .create { emitter ->

                if (null != currentVideo
                    && (currentVideo.type == EPISODE
                            || currentVideo.type == MOVIE)
                ) {
                    setStateBasedPlay.execute(
                        object : DisposableCompletableObserver() {
                            override fun onComplete() {
                                emitter.onComplete()
                            }

                            override fun onError(e: Throwable) {
                                emitter.onComplete()
                            }
                        }, StateBasedPlay(
                            contentId = currentVideo.id,
                            playhead = currentVideo.progress,
                            showId = currentVideo.showId
                        )
                    )
                } else {
                    emitter.onComplete()
                }
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Syncs ccEnabled with the system caption setting each time the view is attached.
        ccEnabled = captioningManager.isEnabled
        captioningManager.addCaptioningChangeListener(captioningChangeListener)
        if (this !in instanceList) instanceList.add(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        captioningManager.removeCaptioningChangeListener(captioningChangeListener)
        // Detaching first marks a playing video as stopped, so setPlaying(true) can replay it
        // after the instance is removed from the list.
        detach()
        instanceList.remove(this)
    }

    protected fun getContentMetaData(video: Video): ContentMetadata {
        return ContentMetadata.build(video)
    }

    /**
     * Returns the controls to an idle state: paused, no markers, zero progress and disabled.
     */
    protected fun resetPlayerControls() {
        playerControls?.setCCEnabled(ccEnabled)
        playerControls?.setPlaying(false)
        playerControls?.setMidrollAdBreaks(emptyList())
        playerControls?.setProgress(0, 0)
        playerControls?.setEnabled(false)
    }

    /**
     * The ad identifiers are passed to withCustomAds for every play.
     */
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
