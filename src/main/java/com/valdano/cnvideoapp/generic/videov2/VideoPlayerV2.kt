/*
 * Provides an abstract video player view on top of VideoPlayerBase that gets its dependencies from
 * the application's DI container and leaves the error screen, touch frame, ad indicator, casting
 * slate and interstitial placeholder to subclasses. setup() adds three play-config phases for
 * per-play analytics, then connects player ad and content events to the ad indicator and the
 * callback properties. On a handler error the current video is saved as retryVideo and the error
 * screen is shown. The error screen's try-again action replays that video, and onStartPlay clears
 * it. An end-credits observer is registered in setup and re-registered after a detach only once
 * setup has run.
 */
package com.valdano.cnvideoapp.generic.videov2

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.ImageView

import app.model.Video

import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.analytics.MediaAnalyticsTracker
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.common.video.withCustomComscore
import com.valdano.cnvideoapp.common.video.withCustomMuxConfig
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen
import com.valdano.top.player.common.ContentState
import com.valdano.top.player.events.PlayerEventType
import com.valdano.top.player.utils.PlayerVersion
import com.valdano.top.std.events.BaseEventResult
import com.valdano.top.std.events.SignalBinding

import androidx.lifecycle.Observer
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import timber.log.Timber

import tracking.PlayerTracker

abstract class VideoPlayerV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoPlayerBase(context, attrs, defStyleAttr), DIAware {
    /**
     * The container is found from the application context, and each property delegated to
     * instance() is resolved from it when first read.
     */
    override val di: DI by closestDI { context.applicationContext }
    override val videoPlayerConfig: VideoPlayerConfig by instance()
    override val getNewAuthToken: GetNewAuthToken by instance()
    override val setStateBasedPlay: SetStateBasedPlay by instance()
    override val turnerTokenId: String by instance("turnerTokenId")
    private val getLikedShows: GetLikedShows by instance()
    private val getConfig: GetConfig by instance()
    /**
     * True only when the device string resource is exactly "phone".
     */
    protected val isPhone = resources.getString(R.string.device).let { it == "phone" }
    // The subclasses' coroutines (live metadata polling, the interstitial timeout) run on the main thread here.
    val scope: CoroutineScope = MainScope()
    private val sdkVersion = "4.4.0-20260415-amazon"
    /**
     * A single tracker, created with the view, is passed to withCustomMuxConfig on every pipeline
     * run.
     */
    private val playerTracker = PlayerTracker(context, PlayerVersion.libVersion, sdkVersion)

    /**
     * All callbacks are nullable and called with ?., so an unset callback is simply skipped.
     */
    var onVideoCompleted: (() -> Unit)? = null
    var onCastingIdle: ((Boolean) -> Unit)? = null
    var onSqueezeCreditsStart: (() -> Unit)? = null
    var onAdPlayingChanged: ((Boolean) -> Unit)? = null
    var onCasting: ((Boolean) -> Unit)? = null
    var playCurrent: (() -> Unit)? = null;
    /**
     * Non-null only between a handler error and the next onStartPlay; the try-again action does
     * nothing while it is null.
     */
    var retryVideo: Video? = null

    abstract val errorScreen: ErrorScreen
    abstract val touchFrame: View
    abstract val adIndicator: AdIndicator
    abstract val castingSlate: SimpleDraweeView
    abstract val interstitialPlaceholder: ImageView

    private var errorDialog: Dialog? = null

    /**
     * Checked by identity, so an equal but distinct value still triggers the squeeze. A null value
     * before any other value is ignored because this starts as null.
     */
    private var endCreditsSeen: Any? = null
    // A re-attach hands back the value already seen; only a new value starts the squeeze.
    private val endCreditsObserver = Observer<Any?> {
        if (it !== endCreditsSeen) { endCreditsSeen = it; onSqueezeCreditsStart?.invoke() }
    }
    /**
     * Stays false until setup() has registered the observer, which stops onAttachedToWindow from
     * registering it earlier.
     */
    private var endCreditsObserving = false

    override fun handleContentCompleted() {
        super.handleContentCompleted()
        onVideoCompleted?.invoke()
    }

    override fun onPostPlayPromise(video: Video) = Unit

    override fun onHandleTokenRequestFailed(error: String) {
        val p = Patterns.WEB_URL
        // Stays empty when the message has no URL; the empty string fails the full match below, so
        // no "More Info" button is added.
        var url = ""
        // The first URL in the message becomes the "More Info" link, the rest the title
        val title = p.matcher(error).let {
            if (it.find()) url = it.group(0).trim()
            // replaceAll removes every URL match, not only the first, then runs of whitespace
            // collapse to one space.
            it.replaceAll("").trim().replace(Regex("\\s+"), " ")
        }

        loader.stop()
        errorScreen.start()
        // Closes any earlier failure dialog so that only one is shown. The new dialog cannot be
        // cancelled and closes only through a button.
        errorDialog?.dismiss()
        val builder = AlertDialog.Builder(context).setTitle(
            title
        ).setCancelable(false).setPositiveButton("OK") { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        // The link button is added only when the whole trimmed match is itself a web URL.
        if (p.matcher(url).matches())
            builder.setNegativeButton("More Info") { dialogInterface, _ ->
                dialogInterface.dismiss()
                val intent = Intent(context, BrowserController::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        errorDialog = builder.show()
    }

    override fun onHandlerError(throwable: Throwable) {
        // Saves the video before pausing, so the try-again action can replay it.
        retryVideo = currentVideo
        pause()
        loader.stop()
        errorScreen.start()
    }

    override fun onStartPlay() {
        super.onStartPlay()
        errorScreen.stop()
        retryVideo = null
    }

    override fun setup() {
        super.setup()
        // Runs only when a current config exists and its mux analytics flag is on. An error is
        // logged only when the config is null, not when the flag is off.
        addPlayConfigPipelinePhase { ctx ->
            getConfig.currentConfig?.let { config ->
                if (config.analyticsConfig.mux.isEnabled)
                    withCustomMuxConfig(
                        this@VideoPlayerV2.context,
                        playerTracker,
                        ctx.video,
                        config,
                        ctx.provider,
                        ctx.isAuthenticated,
                        platformType
                    )
            } ?: Timber.e("config is null")
        }
        addPlayConfigPipelinePhase { ctx ->
            getConfig.currentConfig?.let {
                withCustomComscore(
                    ctx.video,
                    sdkVersion,
                    it,
                    false
                )
            } ?: Timber.e("current config is null")
        }

        // Listener of the previous play's tracker, replaced on every new play
        var binding: SignalBinding? = null
        // Each run makes a new tracker and starts it. It then drops the listener of the previous
        // tracker, so only the newest tracker gets player events.
        addPlayConfigPipelinePhase { ctx ->
            val mediaAnalyticsTracker = MediaAnalyticsTracker(
                ctx.video,
                platformType,
                ctx.provider?.mvpdUrl,
                ctx.adobeHashId
            )
            mediaAnalyticsTracker.start()

            binding?.let { player.events.unlisten(it) }
            binding =
                player.events.listen { playerEventType: PlayerEventType, result: BaseEventResult<PlayerEventType> ->
                    mediaAnalyticsTracker.handlePlayerEvent(playerEventType, result)
                }
        }


        errorScreen.tryAgainClickListener = {
            retryVideo?.let {
                // Clears currentVideo, then replays the saved video from its stored progress.
                currentVideo = null
                play(it, it.progress)
            }
        }

        player.events.adStarted.listen {
            adIndicator.start()
            onAdPlayingChanged?.invoke(true)
        }

        player.events.adCreativeStarted.listen {
            val ad = player.currentAdCreative
            // The click-through URL may be null when there is no current creative.
            adIndicator.setLearnMore(ad?.clickThroughUrl)
        }

        player.events.adFinished.listen {
            onAdPlayingChanged?.invoke(false)
            adIndicator.stop()
        }

        player.events.contentEnded.listen {
            adIndicator.stop()
        }

        player.events.adTimeChanged.listen {
            // Both values are truncated before subtracting. For example, duration 30.9 and time
            // 10.2 give 30 - 10 = 20.
            adIndicator.progress(it.duration.toInt() - it.time.toInt())
        }

        loader.setVisibility(View.GONE)

        // observeForever does not follow a lifecycle, so the observer stays registered until
        // onDetachedFromWindow removes it.
        CustomEvents.onEndCreditsStart.observeForever(endCreditsObserver)
        endCreditsObserving = true
        player.events.contentStateChanged.listen {
            // The error screen is hidden only on a move from ERROR to ENDING.
            if (it.previousState == ContentState.ERROR && it.currentState == ContentState.ENDING) {
                errorScreen.stop()
            }
        }
    }

    override fun onVideoPreview() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (endCreditsObserving) CustomEvents.onEndCreditsStart.observeForever(endCreditsObserver)
    }

    /**
     * Removes the observer before the base detach so a detached view gets no further end-credits
     * events.
     */
    override fun onDetachedFromWindow() {
        CustomEvents.onEndCreditsStart.removeObserver(endCreditsObserver)
        super.onDetachedFromWindow()
    }
}
