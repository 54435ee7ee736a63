/*
 * A mobile video player view built on VideoPlayerBase, with its dependencies resolved from the
 * app's DI container. It connects player events to the ad indicator, the error screen and the
 * public callback properties. setup() registers two play-config phases, one for Comscore settings
 * and one for heartbeat analytics, plus the retry action and the ad listeners. It also starts
 * observing the shared end-credits event, which attach and detach then re-add and remove. Failures
 * record retryVideo and show the error screen, and a successful start clears both.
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
import androidx.lifecycle.Observer
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.analytics.HeartbeatAnalyticsManager
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import com.valdano.cnvideoapp.common.video.withCustomComscore
import app.model.Video
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen
import com.valdano.top.player.common.ContentState
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance
import timber.log.Timber
import com.valdano.top.std.events.SignalBinding

abstract class VideoPlayerMobile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayerBase(context, attrs, defStyleAttr), DIAware {
    /**
     * Resolved from the application context, so every property delegated to instance() below comes
     * from the app-wide container.
     */
    override val di by di { context.applicationContext }

    abstract val errorScreen: ErrorScreen
    abstract val adIndicator: AdIndicator
    abstract val touchFrame: View
    abstract val interstitialPlaceholder: ImageView
    abstract val castingSlate: SimpleDraweeView

    override val videoPlayerConfig: VideoPlayerConfig by instance()
    override val getNewAuthToken: GetNewAuthToken by instance()
    override val setStateBasedPlay: SetStateBasedPlay by instance()

    private val getConfig: GetConfig by instance()
    private val getLikedShows: GetLikedShows by instance()

    private val appVersionName = "3.11.0-20230914"

    /**
     * True only when the device string resource is exactly "phone"; the comparison is
     * case-sensitive.
     */
    protected val isPhone = context.resources.getString(R.string.device).equals("phone")

    override val turnerTokenId: String by instance(tag = "turnerTokenId")

    /**
     * Holds the failed video until playback starts again; the try-again button does nothing while
     * this is null.
     */
    var retryVideo: Video? = null

    private var alertDialog: Dialog? = null

    var onCasting: ((Boolean) -> Unit)? = null

    var onCastingIdle: ((Boolean) -> Unit)? = null

    var onAdPlayingChanged: ((Boolean) -> Unit)? = null
    var onSqueezeCreditsStart: (() -> Unit)? = null

    private var endCreditsObserverAdded = false
    /**
     * Compared by identity, so a new object that is equal to the previous one still starts the
     * squeeze.
     */
    private var endCreditsSeen: Any? = null
    // A re-attach hands back the value already seen; only a new value starts the squeeze.
    private val endCreditsObserver = Observer<Any?> {
        if (it !== endCreditsSeen) {
            endCreditsSeen = it
            onSqueezeCreditsStart?.invoke()
        }
    }

    var onVideoCompleted: (() -> Unit)? = null
    var playCurrent: (() -> Unit)? = null

    override fun setup() {
        super.setup()

        // If no config has loaded yet, this phase only logs an error and no Comscore settings are
        // applied for that play.
        addPlayConfigPipelinePhase { context ->
            getConfig.currentConfig?.let {
                withCustomComscore(
                    context.video,
                    appVersionName,
                    it,
                    false
                )
            }
                ?: Timber.e("current config is null")
        }

        // Captured by the phase below so each new play can unlisten the previous play's handler;
        // otherwise every video would leave a listener feeding an old heartbeat manager.
        var sig: SignalBinding? = null

        // A fresh heartbeat manager is built for every play config, from that play's video,
        // provider and hash id.
        addPlayConfigPipelinePhase { context ->
            val heartbeatAnalyticsManager = HeartbeatAnalyticsManager(
                context.video,
                this@VideoPlayerMobile.platformType,
                context.provider?.mvpdUrl,
                context.adobeHashId
            )
            heartbeatAnalyticsManager.start()
            sig?.let { player.events.unlisten(it) }
            sig = player.events.listen { playerEventType, playerResult ->
                heartbeatAnalyticsManager.handlePlayerEvent(
                    playerEventType,
                    playerResult
                )
            }
        }

        errorScreen.tryAgainClickListener = {
            retryVideo?.let {
                // Replays from the video's stored progress.
                currentVideo = null
                play(it, it.progress)
            }
        }

        player.events.adStarted.listen {
            adIndicator.start()
            onAdPlayingChanged?.invoke(true)
        }

        player.events.adCreativeStarted.listen {
            adIndicator.setLearnMore(player.currentAdCreative?.clickThroughUrl)
        }

        player.events.adFinished.listen {
            onAdPlayingChanged?.invoke(false)
            adIndicator.stop()
        }

        player.events.contentEnded.listen {
            adIndicator.stop()
        }

        player.events.adTimeChanged.listen {
            // Each value is truncated before subtracting: duration 30.8 and time 12.3 give 30 - 12
            // = 18.
            val remainingTime = it.duration.toInt() - it.time.toInt()
            adIndicator.progress(remainingTime)
        }

        loader.visibility = View.GONE

        // observeForever is not tied to a lifecycle, so onDetachedFromWindow has to remove this
        // observer.
        VideoPlayerBase.CustomEvents.onEndCreditsStart.observeForever(endCreditsObserver)
        endCreditsObserverAdded = true

        player.events.contentStateChanged.listen{
            // Only a move from ERROR to ENDING hides the error screen; other transitions leave it
            // as it is.
            if (it.previousState == ContentState.ERROR && it.currentState == ContentState.ENDING){
                errorScreen.stop()
            }
        }
    }

    override fun handleContentCompleted() {
        super.handleContentCompleted()
        onVideoCompleted?.invoke()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag keeps attach from registering the observer before setup has done so the first
        // time.
        if (endCreditsObserverAdded) {
            VideoPlayerBase.CustomEvents.onEndCreditsStart.observeForever(endCreditsObserver)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registrations in setup and onAttachedToWindow so a detached view receives
        // no end-credits events.
        VideoPlayerBase.CustomEvents.onEndCreditsStart.removeObserver(endCreditsObserver)
    }

    override fun onVideoPreview() {
    }

    override fun onPostPlayPromise(video: Video) {
        //not used
    }

    /**
     * The first web address found in the error becomes the More Info target. Every address is
     * removed from the title, and runs of whitespace collapse to single spaces.
     */
    override fun onHandleTokenRequestFailed(error: String) {
        var url = ""
        var message: String
        // extract url from message
        val p = Patterns.WEB_URL
        val matcher = p.matcher(error)
        if (matcher.find())
            // With no match, url stays empty, which fails the matches() check below, so no More
            // Info button is added.
            url = error.substring(matcher.start(0), matcher.end(0)).trim()
        message = p.matcher(error).replaceAll("")
        message = message.trim().replace("\\s+".toRegex(), " ")

        loader.stop()
        errorScreen.start()

        // Closes any earlier dialog so repeated token failures don't stack dialogs.
        alertDialog?.dismiss()
        val builder = AlertDialog.Builder(context)
            .setTitle(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
            }
        if (Patterns.WEB_URL.matcher(url).matches()) {
            builder.setNegativeButton("More Info") { dialog, w ->
                dialog.dismiss()
                val intent = Intent(context, BrowserController::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        }
        // Kept so the next failure can dismiss it.
        alertDialog = builder.show()
    }

    override fun onHandlerError(t: Throwable) {
        // Taken from currentVideo before the error screen appears, so try-again replays the video
        // that failed; this may be null.
        retryVideo = currentVideo
        loader.stop()
        errorScreen.start()
    }

    override fun onStartPlay() {
        super.onStartPlay()
        errorScreen.stop()
        // Cleared so a stale try-again press cannot replay a video that has since started.
        retryVideo = null
    }
}
