/*
 * Hosts a video player view that relays player, ad and end-credit events to observers as
 * PlayerEvent2 values posted on videoEventLiveData. Construction inflates the binding, wires every
 * listener through setup() and then moves the ad indicator. For live streams, resuming starts
 * coroutines on the shared scope that poll the episode schedule and rewrite the current video's
 * title and duration when the airing episode changes. Pausing or remove() cancels those
 * coroutines. The end-credits observer on the shared CustomEvents LiveData follows the view's
 * window attach and detach cycle.
 */
package com.valdano.cnvideoapp.shows.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import app.model.AppConfig
import app.model.LiveMetaData
import app.model.Video
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.databinding.RemixVideoPlayerV2Binding
import com.valdano.cnvideoapp.domain.interactor.GetLiveMetaDataInteractor
import com.valdano.cnvideoapp.generic.videov2.VideoPlayerV2
import com.valdano.cnvideoapp.generic.videov2.legacy.PlayerEvent2
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import org.kodein.di.instance
import timber.log.Timber

class VideoPlayerOnDemand @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayerV2(context, attrs, defStyleAttr) {

    // initiate video player controller view
    private val binding =
        RemixVideoPlayerV2Binding.inflate(LayoutInflater.from(context), this)

    private val debugMode: Boolean by instance(tag = "isDebugMode")
    private val platformTypeSetting: String by instance(tag = "platformType")
    private val liveMetaDataInteractor: GetLiveMetaDataInteractor by instance()
    /**
     * Posted with setValue, which LiveData only accepts on the main thread.
     */
    val videoEventLiveData = MutableLiveData<PlayerEvent2>()
    /**
     * Episode schedule for the live channel; a remote fetch replaces it whole, and a failed fetch
     * makes it empty.
     */
    var currentLiveMetaData: List<LiveMetaData> = listOf()
    private var endCreditsObserver: Observer<Any?>? = null
    /**
     * Last end-credits value already handled, compared by reference so a redelivered value is
     * ignored.
     */
    private var endCreditsSeen: Any? = null

    init {
        setup()
        touchFrame.setOnClickListener {
            videoEventLiveData.value = PlayerEvent2.Loading
        }

        // Cloning copies this layout's existing constraints, so applying the set changes only the
        // ad indicator's bias, pushing it to the bottom of its constrained span.
        val set = ConstraintSet()
        set.clone(this)
        set.setVerticalBias(adIndicator.id, 1f)
        set.applyTo(this)
    }

    override val adIndicator: AdIndicator
        get() = binding.adIndicatorUI

    override val castingSlate: SimpleDraweeView
        get() = binding.castingBackgroundUI

    override val errorScreen: ErrorScreen
        get() = binding.errorScreenUI

    override val freewheelSiteSectionId: String
        get() = "show"

    override val interstitialPlaceholder: ImageView
        get() = binding.interstitialPlaceHolderUI

    override val loader: Loader
        get() = binding.loaderUI

    override val platformType: String
        get() = platformTypeSetting

    override val touchFrame: View
        get() = binding.touchFrameUI

    override val videoFrame: FrameLayout
        get() = binding.videoFrameUI

    override val isDebug: Boolean
        get() = debugMode

    /**
     * Starts two loops that run until the scope's children are cancelled. One re-matches the
     * cached schedule every 5 seconds with no network. The other refetches every 5 minutes. The
     * direct call below fetches once right away.
     */
    private fun attachLiveStreamChannelListener() {
        scope.launch {
            while (true) {
                delay(5.seconds)
                updateMetaData()
            }
        }
        scope.launch {
            while (true) {
                delay(5.minutes)
                updateMetaData(true)
            }
        }
        updateMetaData(true)
    }

    private fun detachLiveStreamChannelListener() {
        // Cancels every coroutine in the scope's job, including in-flight metadata fetches, not
        // only the polling loops.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * A null channel is sent as an empty string. Result delivers either the data or, on failure,
     * an empty list, so the callback runs exactly once per fetch.
     */
    private fun getLiveMetaData(channel: String?, callback: (data: List<LiveMetaData>) -> Unit) {
        scope.launch {
            val response = liveMetaDataInteractor.execute(channel.orEmpty())
            if (response.isSuccess) {
                callback.invoke(response.getOrThrow())
            }

            if (response.exceptionOrNull() != null) {
                callback.invoke(listOf())
            }
        }
    }

    /**
     * A remote request is asynchronous, so the matching below first runs on the old list. The
     * callback then re-runs the match on the new data.
     */
    private fun updateMetaData(getFromRemote: Boolean = false) {
        if (getFromRemote) getLiveMetaData(currentVideo?.channel) {
            currentLiveMetaData = it
            updateMetaData()
        }
        // The delta is in milliseconds and aligns the device clock with server time. For an entry
        // with startTime 1000 and endTime 2000, serverTime 1500 matches but 2000 does not, because
        // the end is exclusive.
        val serverTime = System.currentTimeMillis() + AppConfig.servertimeDelta
        val currentEpisode = currentLiveMetaData
            .firstOrNull { serverTime >= it.startTime && serverTime < it.endTime }
        currentEpisode?.let {
            // An unchanged title returns early, so the 5-second loop posts no repeated updates. If
            // no entry matches, the video stays as it is.
            if (currentVideo?.title == it.episodeName) return
            currentVideo = currentVideo?.copy(
                title = it.episodeName,
                durationInMillis = (it.duration * 1000).toLong()
            )
            currentVideo?.let { video ->
                videoEventLiveData.value = PlayerEvent2.OnUpdateVideo(video)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseOnDemand() {
        detachLiveStreamChannelListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeOnDemand() {
        // The type is read at resume time, so on-demand videos never start polling.
        if (currentVideo?.type == Video.VideoType.LIVE_STREAM)
            attachLiveStreamChannelListener()
    }

    override fun onVideoPreview() {
        videoEventLiveData.value = PlayerEvent2.Idle
    }

    /**
     * To remove player from video view
     */
    fun remove() {
        player.stop()
        currentVideo = null
        // Stops any pending schedule update from touching the cleared video.
        scope.coroutineContext.cancelChildren()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever hands a newly added observer the current value at once, which is why the
        // observer checks endCreditsSeen.
        endCreditsObserver?.let { CustomEvents.onEndCreditsStart.observeForever(it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering keeps the shared LiveData from holding this view after it leaves the
        // window.
        endCreditsObserver?.let { CustomEvents.onEndCreditsStart.removeObserver(it) }
    }

    fun scaleErrorScreen(scale: Float) {
        // Scales around the view's pivot, which is its centre by default.
        errorScreen.scaleX = scale
        errorScreen.scaleY = scale
    }

    override fun setup() {
        super.setup()
        player.events.mediaTimeChanged.listen {
            // The time is truncated before scaling, so 12.7 seconds is reported as 12000
            // milliseconds.
            videoEventLiveData.value = PlayerEvent2.OnContentProgress(it.time.toLong() * 1000)
        }

        player.events.contentCompleted.listen {
            videoEventLiveData.value = PlayerEvent2.Playing
        }

        // Setup Video Player Controls
        playerControls = object : PlayerControls {
            override fun setCCEnabled(enabled: Boolean) {
            }

            override fun setEnabled(enabled: Boolean) {
            }

            // Posts two events in sequence; observers receive the break list first.
            override fun setMidrollAdBreaks(breaks: List<Long>) {
                Timber.w("set midroll ad breaks $breaks")
                videoEventLiveData.value = PlayerEvent2.MidrollBreaks(breaks)
                videoEventLiveData.value = PlayerEvent2.Seeking
            }

            override fun setPlaying(playing: Boolean) {
                // Only a stop is reported; a start posts nothing.
                if (!playing) videoEventLiveData.value = PlayerEvent2.Stopped
            }

            override fun setProgress(progress: Long, duration: Long) {
            }
        }

        player.events.mediaStarted.listen {
            videoEventLiveData.value = PlayerEvent2.Resumed
            videoEventLiveData.value = PlayerEvent2.Released
            // Here the multiplication happens before truncation, so a 95.25-second duration
            // becomes 95250.
            videoEventLiveData.value =
                PlayerEvent2.VideoDuration(((player.mediaDuration * 1000).toLong()))
        }

        player.events.contentEnded.listen {
            videoEventLiveData.value = PlayerEvent2.Prepared
        }

        player.events.playerError.listen {
            // errors with code TR03NS303 are not forwarded
            if (it.error.code.code != "TR03NS303") {
                videoEventLiveData.value = PlayerEvent2.OnError(
                    error = it.error
                )
            }
        }

        // Removing the previous observer first keeps repeated setup() calls from registering
        // duplicates.
        endCreditsObserver?.let { CustomEvents.onEndCreditsStart.removeObserver(it) }
        // A re-attach hands back the value already seen; only a new value completes the video.
        endCreditsObserver = Observer<Any?> {
            if (it !== endCreditsSeen) {
                endCreditsSeen = it
                videoEventLiveData.value = PlayerEvent2.Completed
            }
        }.also { CustomEvents.onEndCreditsStart.observeForever(it) }

        player.events.adFinished.listen {
            videoEventLiveData.value = PlayerEvent2.Buffering
        }

        player.events.adStarted.listen {
            videoEventLiveData.value = PlayerEvent2.Paused
        }

        // Unlike player errors, ad errors are forwarded without filtering by code.
        player.events.adError.listen {
            videoEventLiveData.value = PlayerEvent2.OnError(
                error = it.error
            )
        }
    }

    fun setCastingThumbnail(
        thumbNailUrl: String?
    ) {
    }

    fun hideTryAgainAndIcon() {
        // INVISIBLE keeps the views' layout space, so the error screen does not reflow when they
        // are hidden.
        errorScreen.binding.videoPlayerErrorImg.visibility = View.INVISIBLE
        errorScreen.binding.videoPlayerErrorTryAgainBtn.visibility = View.INVISIBLE
    }

    fun showTryAgainAndIcon() {
        errorScreen.binding.videoPlayerErrorImg.visibility = View.VISIBLE
        errorScreen.binding.videoPlayerErrorTryAgainBtn.visibility = View.VISIBLE
    }

}
