/*
 * Provides a scalable on-screen control overlay for video playback that also reports user actions
 * to the code hosting it. The init block inflates the layout into this view and rescales it with
 * AppUtils.SCALE through three ConstraintSets. It then wires taps and scrubber drags to nullable
 * handler lambdas that the owner assigns. Player state arrives through the PlayerControls
 * overrides, which delegate to local setters. The scrubber counts whole seconds, so player
 * milliseconds are divided by 1000 on the way in and multiplied by 1000 on the way out to
 * seekToHandler.
 */
package com.valdano.cnvideoapp.remix.controls

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.databinding.RemixVideoControlsBinding
import com.valdano.cnvideoapp.generic.BrowserController
import com.valdano.cnvideoapp.remix.RemixViewModel

import kotlin.math.roundToInt

class OverlayControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener, PlayerControls {

    /**
     * Passing this as the parent attaches the inflated views to this layout; the binding is
     * declared before init so the init block can use it.
     */
    private val binding = RemixVideoControlsBinding.inflate(LayoutInflater.from(context), this)
    val scale = AppUtils.SCALE
    /**
     * Used to turn scaled pixel sizes into the unit that the textSize setter expects.
     */
    val density: Float = resources.displayMetrics.density
    val controlsSet = ConstraintSet()
    /**
     * Receives a target position in milliseconds and a flag that is true for the rewind button and
     * false for a scrubber release.
     */
    var seekToHandler: ((Long, Boolean) -> Unit)? = null
    /**
     * Receives the play icon's new selected state, where selected means playing, matching
     * setPlayPause.
     */
    var playPauseHandler: ((Boolean) -> Unit)? = null
    var onLoginClickHandler: (() -> Unit)? = null
    var onLoginProviderClickhanlder: (() -> Unit)? = null
    var onPrivacyClickHandler: (() -> Unit)? = null
    var onClosedCaptionHandler: (() -> Unit)? = null

    var duration = 0.toInt()

    init {
        // The cast throws if the view is built with any context that is not a FragmentActivity.
        val viewModel =
            ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

        val width = AppUtils.WIDTH
        val height = AppUtils.HEIGHT
        val layout = ConstraintSet()
        layout.clone(this)
        // Fixed heights scale linearly, for example scale 1.5 gives a 120 px tall container.
        layout.constrainHeight(binding.remixVideoControlsContainer.id, (80 * scale).toInt())
        layout.constrainWidth(binding.remixVideoControlsContainer.id, width)
        // Shifts the user controls right of centre by a scaled offset, for example width 1080,
        // scale 1 on a phone gives (540 + 70) / 1080, about 0.565.
        layout.setHorizontalBias(
            binding.remixUserControls.id,
            (width / 2 + (if (viewModel.isPhone) 70 else 51) * scale) / width
        )
        layout.applyTo(this)

        controlsSet.clone(binding.remixVideoControlsContainer)
        controlsSet.constrainHeight(R.id.title_text, (50f * scale).roundToInt())
        controlsSet.constrainWidth(R.id.title_text, (97f * scale).roundToInt())
        controlsSet.setTranslationY(R.id.title_text, 20f * scale)
        controlsSet.constrainHeight(R.id.thumbnail_image, (63f * scale).roundToInt())
        controlsSet.constrainMinHeight(R.id.thumbnail_image, (63f * scale).roundToInt())
        controlsSet.constrainMaxHeight(R.id.thumbnail_image, (63f * scale).roundToInt())
        // Side 4 is ConstraintSet.BOTTOM, so both time labels sit a scaled 50 px above the
        // container bottom.
        controlsSet.setMargin(R.id.duration_text, 4, (50f * scale).roundToInt())
        controlsSet.setMargin(R.id.time_text, 4, (50f * scale).roundToInt())
        controlsSet.constrainHeight(R.id.play_button, (72f * scale).roundToInt())
        controlsSet.constrainWidth(R.id.play_button, (72f * scale).roundToInt())
        if (!viewModel.isPhone) {
            // Side 3 is ConstraintSet.TOP; only tablets get this extra top margin.
            controlsSet.setMargin(R.id.play_button, 3, (7f * scale).roundToInt())
        }
        AppUtils.setMarginSE(controlsSet, R.id.play_button, (20f * scale).roundToInt())
        AppUtils.setMarginSE(controlsSet, R.id.progress_layout, (20f * scale).roundToInt())
        AppUtils.setMarginSE(controlsSet, R.id.close_button, (20f * scale).roundToInt())
        // Uses the same bias formula as the user controls so the thumbnail lines up with them.
        controlsSet.setHorizontalBias(
            R.id.thumbnail_image,
            (width / 2 + (if (viewModel.isPhone) 70 else 51) * scale) / width
        )
        binding.remixVideoControlsPlayIcon.setPadding((18f * scale).roundToInt(), (18f * scale).roundToInt(), (18f * scale).roundToInt(), (18f * scale).roundToInt())
        // The progress area and close button widths reuse the 70 or 51 offset used in the bias.
        controlsSet.constrainWidth(R.id.progress_layout, ((if (viewModel.isPhone) 70 else 51) * scale).roundToInt())
        controlsSet.constrainWidth(R.id.close_button, ((if (viewModel.isPhone) 70 else 51) * scale).roundToInt())
        controlsSet.applyTo(binding.remixVideoControlsContainer)

        val bottomSet = ConstraintSet()
        bottomSet.clone(binding.remixUserControls)
        // Sides 4 and 6 are ConstraintSet.BOTTOM and START.
        bottomSet.setMargin(R.id.subtitle_text, 4, (58f * scale).roundToInt())
        bottomSet.setMargin(R.id.fullscreen_button, 6, (50f * scale).roundToInt())
        bottomSet.constrainHeight(R.id.subtitle_text, (58f * scale).roundToInt())
        bottomSet.constrainWidth(R.id.subtitle_text, (160f * scale).roundToInt())
        bottomSet.applyTo(binding.remixUserControls)

        AppUtils.setFontRes(binding.remixVideoControlsLoginBtn, "avenir_med")
        AppUtils.setFontRes(binding.remixVideoControlsPrivacyPolicyBtn, "avenir_demi")
        AppUtils.setFontRes(binding.remixVideoControlsDurationText, "tt_norms")
        AppUtils.setFontRes(binding.remixVideoControlsPositionText, "tt_norms")
        AppUtils.setFontRes(binding.remixVideoControlsProgressIndicator, "tt_norms")
        // Dividing scaled pixels by density converts them to the units textSize takes, so text
        // grows with the same scale as the layout.
        binding.remixVideoControlsLoginBtn.textSize = (23f * scale) / density
        binding.remixVideoControlsPrivacyPolicyBtn.textSize = (19f * scale) / density
        binding.remixVideoControlsPositionText.textSize = (18f * scale) / density
        binding.remixVideoControlsDurationText.textSize = (18f * scale) / density
        binding.remixVideoControlsProgressIndicator.textSize = (22f * scale) / density

        binding.remixVideoControlsProgressIndicator.setPadding(0, 0, 0, (10f * scale).roundToInt())
        binding.remixVideoControlsScrubber.setPadding(0, (scale * 20f).roundToInt(), 0, (scale * 20f).roundToInt())

        // This view handles its own scrubber callbacks through onProgressChanged and
        // onStopTrackingTouch.
        binding.remixVideoControlsScrubber.setOnSeekBarChangeListener(this)

        // Jumps back 30 seconds
        binding.remixVideoControlsRewind.setOnClickListener {
            // Progress is in seconds, so 30 steps is 30 s, clamped at 0; from 20 s it goes to 0
            // and sends 0 ms. The max is passed back unchanged, so only the position and labels
            // change.
            setProgress(
                Math.max(0, binding.remixVideoControlsScrubber.progress - 30),
                binding.remixVideoControlsScrubber.max
            )
            seekToHandler?.invoke(binding.remixVideoControlsScrubber.progress * 1000L, true)
        }

        binding.remixVideoControlsPlayIcon.setOnClickListener {
            // Toggles locally before notifying, so the icon flips even when no handler is set.
            val selected = !it.isSelected
            it.isSelected = selected
            playPauseHandler?.invoke(selected)
        }

        binding.remixVideoControlsLoginBtn.setOnClickListener {
            onLoginClickHandler?.invoke()
        }
        binding.remixVideoControlsLoginProvider.setOnClickListener {
            onLoginProviderClickhanlder?.invoke()
        }
        binding.remixVideoControlsPrivacyPolicyBtn.setOnClickListener {
            onPrivacyClickHandler?.invoke()
        }
        binding.remixVideoControlsClosedCaptioning.setOnClickListener {
            onClosedCaptionHandler?.invoke()
        }

        clipChildren = false
        clipToPadding = false
    }

    /**
     * INVISIBLE rather than GONE keeps each button's layout space, so swapping them does not shift
     * the neighbouring views.
     */
    fun setAuthStatus(authenticated: Boolean, providerLogo: String?, clickThroughUrl: String?) {
        when (authenticated) {
            false -> {
                binding.remixVideoControlsLoginBtn.visibility = View.VISIBLE
                binding.remixVideoControlsLoginProvider.visibility = View.INVISIBLE
            }
            true -> {
                binding.remixVideoControlsLoginBtn.visibility = View.INVISIBLE
                binding.remixVideoControlsLoginProvider.visibility = View.VISIBLE
                // Logo loading runs once, just before the next draw of this view, after layout has
                // happened.
                OneShotPreDrawListener.add(this, ProviderLogoLoader(this, providerLogo, this))
                clickThroughUrl?.let { url ->
                    if(url.isNotBlank()) {
                        // Replaces the listener set in init that called
                        // onLoginProviderClickhanlder, and later calls with a blank URL do not
                        // restore it; the page opened is the entitlement URL resource with the
                        // given path appended.
                        binding.remixVideoControlsLoginProvider.setOnClickListener {
                            val intent = Intent(context, BrowserController::class.java)
                            intent.putExtra("url", resources.getString(R.string.dtc_entitlement_url) + url)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    fun setClosedCaptioning(closedCaptioningEnabled: Boolean) {
        binding.remixVideoControlsClosedCaptioning.isSelected = closedCaptioningEnabled
    }
    /**
     * Only playback controls follow the enabled state; the login and privacy buttons stay
     * clickable.
     */
    override fun setEnabled(isEnabled: Boolean) {
        super.setEnabled(isEnabled)

        binding.remixVideoControlsScrubber.isEnabled = isEnabled
        binding.remixVideoControlsPlayIcon.isEnabled = isEnabled
        binding.remixVideoControlsRewind.isEnabled = isEnabled
        binding.remixVideoControlsClosedCaptioning.isEnabled = isEnabled
    }

    fun setPlayPause(isPlaying: Boolean) {
        binding.remixVideoControlsPlayIcon.isSelected = isPlaying
    }

    override fun setMidrollAdBreaks(breaks: List<Long>) {
        setMidRollAdbreaks(breaks)
    }

    override fun setPlaying(playing: Boolean) {
        setPlayPause(playing)
    }

    fun setMidRollAdbreaks(midRollAdBreaks: List<Long>) {
        binding.remixVideoControlsScrubber.setMidrollAdBreaksMillis(midRollAdBreaks)
    }

    /**
     * Integer division truncates, for example 125999 ms becomes 125 s.
     */
    override fun setProgress(progress: Long, duration: Long) {
        setProgress(
            (progress / 1000).toInt(),
            (duration / 1000).toInt()
        )
    }

    fun setProgress(progress: Int, duration: Int) {
        // Max is set before progress because SeekBar clamps progress to the current max; the
        // labels then read back the clamped values.
        binding.remixVideoControlsScrubber.max = duration
        binding.remixVideoControlsScrubber.progress = progress
        binding.remixVideoControlsDurationText.text = AppUtils.toTimeFormattedString(binding.remixVideoControlsScrubber.max)
        binding.remixVideoControlsPositionText.text = AppUtils.toTimeFormattedString(binding.remixVideoControlsScrubber.progress)
    }

    override fun setCCEnabled(isEnabled: Boolean) {
        setClosedCaptioning(isEnabled)
    }

    /**
     * Programmatic updates are ignored here, so only drags move the bubble.
     */
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, userInitiated: Boolean) {
        if (userInitiated) {
            // Centres the indicator over the thumb position, for example width 600, progress 30,
            // max 120 gives 150 minus half the indicator width.
            val left = (seekbar.width * (progress / (1F * seekbar.max))) -
                    binding.remixVideoControlsProgressIndicator.width / 2F
            // Labels stay visible while dragging and are hidden again on release.
            binding.remixVideoControlsProgressIndicator.visibility = View.VISIBLE
            binding.remixVideoControlsPositionText.visibility = View.VISIBLE
            binding.remixVideoControlsProgressIndicator.translationX = left
            binding.remixVideoControlsProgressIndicator.text = AppUtils.toTimeFormattedString(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekbar: SeekBar) {
        // Only touch releases seek; the handler gets milliseconds and false, unlike rewind's true.
        if (seekbar.isInTouchMode) {
            binding.remixVideoControlsPositionText.visibility = View.GONE
            binding.remixVideoControlsProgressIndicator.visibility = View.GONE
            binding.remixVideoControlsPositionText.text = AppUtils.toTimeFormattedString(seekbar.progress)
            val seekForward = seekToHandler
            seekForward?.invoke(seekbar.progress * 1000L, false)
        }
    }

    /**
     * True hides the whole control container, false shows it.
     */
    var castingIdle: Boolean = false
        set(casting) {
            binding.remixVideoControlsContainer.visibility = if (!casting) View.VISIBLE else View.GONE
            field = casting
        }

    // Loads the provider logo into the login provider view before it is drawn
    class ProviderLogoLoader(val view: View, val providerLogo: String?, val controls: OverlayControls) : Runnable {
        /**
         * Strips the literal "?w=-1&h=-1" from the logo URL and loads it into the provider view
         * with a scaled size of 160; a null logo loads nothing.
         */
        override fun run() {
            providerLogo?.let { logo ->
                AppUtils.setImageUrl(controls.binding.remixVideoControlsLoginProvider, logo.replace("?w=-1&h=-1", ""), null, (controls.scale * 160).roundToInt())
            }
        }
    }
}
