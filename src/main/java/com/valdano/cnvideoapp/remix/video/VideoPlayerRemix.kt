/*
 * A video player view built on VideoPlayerV2 that takes its child views from an inflated layout
 * binding and moves and resizes itself between a small corner box and full screen. Size changes
 * come from three sources: the miniMix flag, page-scroll offsets from the navigator, and
 * squeeze-credits requests. Assigning videoInterface wires callbacks both ways, so the interface
 * can command the player and the player can report events back. Playback is requested only while
 * three independent playing flags are all true.
 */
package com.valdano.cnvideoapp.remix.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.video.ui.Loader
import com.valdano.cnvideoapp.databinding.RemixVideoPlayerV2Binding
import com.valdano.cnvideoapp.generic.videov2.VideoPlayerV2
import com.valdano.cnvideoapp.generic.videov2.ui.AdIndicator
import com.valdano.cnvideoapp.generic.videov2.ui.ErrorScreen
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.connect.NavigatorInterface
import com.valdano.cnvideoapp.top.connect.VideoInterface
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.instance

class VideoPlayerRemix @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayerV2(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so the binding already exists when setup() runs and the
     * overridden view getters below return its children.
     */
    private val ui = RemixVideoPlayerV2Binding.inflate(LayoutInflater.from(context), this)

    override val isDebug: Boolean by instance("isDebugMode")
    override val platformType: String by instance("platformType")
    private val scale = AppUtils.SCALE

    /**
     * Each flag is owned by one handler set in videoInterface (controls, app, system), and
     * playback needs all three to be true.
     */
    data class PlayingState(
        val controlsIsPlaying: Boolean,
        val appIsplaying: Boolean,
        val systemIsPlaying: Boolean
    )

    /**
     * Starts all false, so nothing plays until every one of the three handlers has reported true.
     */
    private var playingState = PlayingState(false, false, false)
    var setProgress: ((Long) -> Unit)? = null

    var navigatorInterface: NavigatorInterface? = null
        set(value) {
            field = value
            // Each page-scroll offset from the navigator resizes the player through
            // setScrollOffset; assigning null subscribes nothing.
            value?.subscribeToPageScrolled { offset ->
                setScrollOffset(offset)
            }
        }

    /**
     * On phones this only hides or shows the view. Otherwise it animates between full screen and a
     * 124 by 70 box, scaled, placed 55 scaled units from the right edge.
     */
    var isMiniMixView = false
        set(value) {
            field = value
            if (value) {
                if (isPhone){
                    visibility = View.GONE
                    return
                }
                // For example, with scale 1 and a WIDTH of 1280, the box's left edge lands at 1280
                // - 124 - 55 = 1101.
                ViewPropertyObjectAnimator.animate(this).width((124 * scale).roundToInt())
                    .height((70 * scale).roundToInt())
                    .translationX((AppUtils.WIDTH - 124 * scale - 55 * scale).toFloat())
                    .setDuration(10).setStartDelay(300).withEndAction {
                        // When shrinking, the overlays switch to their minimized look only after
                        // the animation ends. When growing, they switch at once (below).
                        adIndicator.isMinimized = value
                        loader.isMinimized = value
                        errorScreen.isMinimized = value
                    }.start()
            } else {
                if (isPhone){
                    visibility = View.VISIBLE
                    return
                }
                ViewPropertyObjectAnimator.animate(this).width(AppUtils.WIDTH)
                    .height(AppUtils.HEIGHT)
                    .translationX(0f)
                    .setDuration(300)
                    .start()

                adIndicator.isMinimized = value
                loader.isMinimized = value
                errorScreen.isMinimized = value
            }
        }

    init {
        setup()
        name = "VideoPlayerRemix"
    }

    // Interpolates between the minimized corner player (offset 0) and full screen (offset 1).
    private fun setScrollOffset(offset: Float) {
        // On phones or the on-demand screen the starting size is 0, so an offset of 0 collapses
        // the view entirely.
        val startingWidth = if (!isPhone && !AppActivity.isOnDemandScreen())
            (124 * scale).roundToInt() else 0
        val startingHeight = if (!isPhone && !AppActivity.isOnDemandScreen())
            (70 * scale).roundToInt() else 0

        layoutParams.let {
            // Linear blend: with offset 0.5, a startingHeight of 70 and a HEIGHT of 720, the
            // height is 35 + 360 = 395.
            it.height = (
                startingHeight * (1.0f - offset) + AppUtils.HEIGHT * (offset)
            ).roundToInt()
            it.width = (
                startingWidth * (1.0f - offset) + AppUtils.WIDTH * (offset)
            ).roundToInt()
            // Assigning layoutParams back makes the view request a new layout with the changed
            // size.
            layoutParams = it
        }
        // Slides from the corner position at offset 0 to 0 at offset 1, even when the starting
        // size is 0.
        translationX = ((AppUtils.WIDTH - 124 * scale - 55 * scale) * (1.0f - offset))
        // Overlays count as minimized only at exactly offset 0, not at small nonzero offsets.
        adIndicator.isMinimized = offset == 0f
        loader.isMinimized = offset == 0f
        errorScreen.isMinimized = offset == 0f
    }

    private fun setVideoPlayingState(value: PlayingState) {
        playingState = value
        // setPlaying is called on every flag change, with true only when all three flags are true.
        setPlaying(value.controlsIsPlaying && value.appIsplaying && value.systemIsPlaying)
    }

    private fun updateUIVisibility(visible: Boolean) {
        // The flag comes from isInVisible, so true hides the view while keeping its layout space.
        visibility = if (visible) INVISIBLE else VISIBLE
    }

    // Shows the interstitial placeholder until it is tapped or four seconds pass.
    @SuppressLint("CheckResult")
    fun setMiniInterstitial(action: () -> Unit){
        // 0 is View.VISIBLE.
        interstitialPlaceholder.setVisibility(0)
        var timer: Job? = null
        // Whichever comes first, a tap or the timer, hides the placeholder and runs the action.
        // The tap cancels the timer, and the timer removes the tap listener, so the action runs
        // once.
        setOnClickListener {
            timer?.cancel()
            setOnClickListener(null)
            interstitialPlaceholder.setVisibility(View.GONE)
            action()
        }
        // Runs on the player's scope, so cancelling that scope also drops the pending action.
        timer = scope.launch {
            delay(4000)
            setOnClickListener(null)
            interstitialPlaceholder.setVisibility(View.GONE)
            action()
        }
    }

    /**
     * Shrinks to a scaled 230 by 130 box offset by 42 and 36 over half a second; false restores
     * full screen with no offset.
     */
    fun animateToSqueezeCredits(enabled: Boolean) {
        if(enabled) {
            ViewPropertyObjectAnimator.animate(this).width((230 * scale).roundToInt())
                .height((130 * scale).roundToInt())
                .translationX(42 * scale)
                .translationY(36 * scale)
                .setDuration(500).start()
        } else {
            ViewPropertyObjectAnimator.animate(this).width(AppUtils.WIDTH)
                .height(AppUtils.HEIGHT)
                .translationX(0f)
                .translationY(0f)
                .setDuration(500).start()
        }
    }

    override val videoFrame: FrameLayout get() {
        return ui.videoFrameUI
    }

    override val adIndicator: AdIndicator get() {
        return ui.adIndicatorUI
    }

    override val errorScreen: ErrorScreen get() {
        return ui.errorScreenUI
    }

    override val loader: Loader get() {
        return ui.loaderUI
    }

    override val castingSlate: SimpleDraweeView get() {
        return ui.castingBackgroundUI
    }

    override val interstitialPlaceholder: ImageView get() {
        return ui.interstitialPlaceHolderUI
    }

    override val touchFrame: View get() {
        return ui.touchFrameUI
    }

    override val freewheelSiteSectionId: String get() {
        // A fixed value supplied to VideoPlayerV2.
        return "default"
    }

    var videoInterface: VideoInterface? = null
        set(value) {
            field = value
            // Each player event forwards to the interface captured at assignment; a null value
            // makes these callbacks no-ops.
            onVideoCompleted = {value?.onVideoCompleted?.invoke()}
            onSqueezeCreditsStart = {value?.onSqueezeCreditsStart?.invoke()}
            onAdPlayingChanged = {value?.onAdPlayingChanged?.invoke(it)}
            playCurrent = {value?.playCurrent?.invoke()}
            onVideoPrepared = {value?.onVideoPrepared?.invoke()}
            value?.seekTo = {seekTo(it)}
            value?.setPlayerControls = {playerControls = it}
            value?.setIsVisible = {
                visibility = if(it) View.VISIBLE else View.GONE
            }
            value?.play = {video, time ->  play(video, time)}
            value?.animateToSqueezeCredits = {animateToSqueezeCredits(it)}
            touchFrame.setOnClickListener {value?.onTouchFrame?.invoke()}
            // it::run hands the interface's function to setMiniInterstitial as the action to run
            // once.
            value?.setMiniInterstitial = {setMiniInterstitial(it::run)}
            setProgress = value?.setProgress
            value?.toggleClosedCaptioning = {toggleClosedCaptioning()}
            value?.pause = {pause()}
            // Each handler replaces one flag through copy and keeps the other two as they were.
            value?.controlsPlayPauseHandler = {
                setVideoPlayingState(playingState.copy(controlsIsPlaying = it))
            }
            value?.appPlayPauseHandler = {
                setVideoPlayingState(playingState.copy(appIsplaying = it))
            }
            value?.isInVisible = {
                updateUIVisibility(it)
            }
            value?.systemPausedHandler = {
                setVideoPlayingState(playingState.copy(systemIsPlaying = it))
            }
            value?.detach = {detach()}
        }
}
