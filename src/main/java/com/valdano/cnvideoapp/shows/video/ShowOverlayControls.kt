/*
 * A ConstraintLayout overlay of video playback controls: a play/pause icon, a seek bar scrubber
 * with a floating time indicator, position and duration texts, and a closed-captioning button. The
 * PlayerControls overrides forward to the class's own setters, converting player milliseconds into
 * the whole seconds the scrubber works in. User actions leave through the nullable handler
 * lambdas, so the host must assign them, or taps and seeks do nothing. At construction the
 * inflated layout is cloned into a ConstraintSet, resized by SCALE and by RemixViewModel.isPhone,
 * and applied back. The context must be a FragmentActivity, or the view model lookup fails.
 */
package com.valdano.cnvideoapp.shows.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.common.base.toTimeFormattedString
import com.valdano.cnvideoapp.common.video.PlayerControls
import com.valdano.cnvideoapp.databinding.ShowVideoControlsBinding
import com.valdano.cnvideoapp.remix.RemixViewModel

import kotlin.math.roundToInt

class ShowOverlayControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SeekBar.OnSeekBarChangeListener, PlayerControls {

    override fun setPlaying(playing: Boolean) {
        setPlayPause(playing)
    }

    override fun setProgress(progressMillis: Long, durationMillis: Long) {
        // Integer division truncates to whole seconds, e.g. progress 61 999 ms and duration 120
        // 000 ms become 61 and 120.
        setProgress((progressMillis / 1000).toInt(), (durationMillis / 1000).toInt())
    }


    override fun setCCEnabled(enabled: Boolean) {
        setClosedCaptioning(enabled)
    }
    override fun setMidrollAdBreaks(breaks: List<Long>) {
        setMidRollAdbreaks(breaks)
    }

    var duration = 0

    /**
     * Receives the play icon's new selected state after a tap, so true means the user asked to
     * play.
     */
    var playPauseHandler: ((isPlaying: Boolean) -> Unit)? = null
    /**
     * Receives the target position in milliseconds; this class always passes false for fromUser.
     */
    var seekToHandler: ((position: Long, fromUser: Boolean) -> Unit)? = null
    var onLoginClickHandler: (() -> Unit)? = null
    var onLoginProviderClickhanlder: (() -> Unit)? = null
    var onPrivacyClickHandler: (() -> Unit)? = null
    var onClosedCaptionHandler: (() -> Unit)? = null
    var onCastingIdlePlayHandler: (() -> Unit)? = null

    /**
     * Inflated with this view as parent, so the control views become this layout's children, which
     * the ConstraintSet clone in init depends on.
     */
    private val binding = ShowVideoControlsBinding.inflate(LayoutInflater.from(context), this)
    val scale: Float = SCALE

    val density: Float = context.resources.displayMetrics.density
    val controlsSet = ConstraintSet()

    /**
     * Activity-scoped lookup, so the overlay shares the same RemixViewModel as the hosting
     * activity; only isPhone is read here.
     */
    private val vm = ViewModelProvider(context as FragmentActivity).get(RemixViewModel::class.java)

    init {
        val aspectRatio = HEIGHT.toFloat() / WIDTH
        val taller = aspectRatio > 0.7f

        // Sizes and margins of the controls are defined here, scaled by SCALE.
        controlsSet.let { cSet ->
            cSet.clone(this@ShowOverlayControls)
            // The clone above copies the inflated constraints first, so only the values set below
            // change when applyTo runs.
            cSet.constrainHeight(R.id.remixVideoControlsProgressIndicator, (50 * scale).roundToInt())
            cSet.constrainWidth(R.id.remixVideoControlsProgressIndicator, (97 * scale).roundToInt())
            cSet.setTranslationY(R.id.remixVideoControlsProgressIndicator, 20 * scale)
            cSet.constrainHeight(R.id.remixVideoControlsScrubber, (63 * scale).roundToInt())
            cSet.constrainMinHeight(R.id.remixVideoControlsScrubber, (63 * scale).roundToInt())
            cSet.constrainMaxHeight(R.id.remixVideoControlsScrubber, (63 * scale).roundToInt())

            cSet.setMargin(R.id.remixVideoControlsPositionText, ConstraintSet.BOTTOM, (50 * scale).roundToInt())
            cSet.setMargin(R.id.remixVideoControlsDurationText, ConstraintSet.BOTTOM, (50 * scale).roundToInt())

            cSet.constrainHeight(R.id.remixVideoControlsPlayIcon, (72 * scale).roundToInt())
            cSet.constrainWidth(R.id.remixVideoControlsPlayIcon, (72 * scale).roundToInt())
            if (!vm.isPhone) {
                cSet.setMargin(
                    R.id.remixVideoControlsPlayIcon,
                    ConstraintSet.TOP,
                    (7 * scale).roundToInt()
                )
            }
            cSet.setMarginSE(R.id.remixVideoControlsPlayIcon, (20 * scale).roundToInt())
            cSet.setMarginSE(R.id.remixVideoControlsRewind, (20 * scale).roundToInt())
            cSet.setMarginSE(R.id.remixVideoControlsClosedCaptioning, (20 * scale).roundToInt())

            // Moves the scrubber right of centre by the rewind button's width. With an even WIDTH
            // of 1000, scale 1 and a phone: (70 + 500) / 1000 = 0.57.
            cSet.setHorizontalBias(
                R.id.remixVideoControlsScrubber,
                ((if (vm.isPhone) 70 else 51) * scale + (WIDTH / 2)) / WIDTH
            )
            // Uses the same 70 or 51 width as the scrubber bias above, so the two stay in step.
            cSet.constrainWidth(
                R.id.remixVideoControlsRewind,
                ((if (vm.isPhone) 70 else 51) * scale).roundToInt()
            )
            cSet.constrainWidth(
                R.id.remixVideoControlsClosedCaptioning,
                ((if (vm.isPhone) 70 else 51) * scale).roundToInt()
            )
            // Nothing set on controlsSet takes effect until it is applied here.
            cSet.applyTo(this@ShowOverlayControls)
        }

        binding.run {


            // Text sizes are scaled, then divided by the display density.
            binding.remixVideoControlsDurationText.setFontRes("tt_norms")
            binding.remixVideoControlsPositionText.setFontRes("tt_norms")
            binding.remixVideoControlsPositionText.setTextSize((18 * scale) / density)
            binding.remixVideoControlsDurationText.setTextSize((18 * scale) / density)

            binding.remixVideoControlsProgressIndicator.setTextSize((22 * scale) / density)
            binding.remixVideoControlsProgressIndicator.setPadding(0, 0, 0, (10 * scale).roundToInt())

            remixVideoControlsScrubber.setPadding(
                0,
                (20 * scale).roundToInt(),
                0,
                (20 * scale).roundToInt()
            )
            remixVideoControlsScrubber.setOnSeekBarChangeListener(this@ShowOverlayControls)
            // Toggles selection before invoking, so the handler gets the requested state: a paused
            // icon (unselected) tapped yields true.
            binding.remixVideoControlsPlayIcon.setOnClickListener {
                it.isSelected = !it.isSelected
                playPauseHandler?.invoke(it.isSelected)
            }

            binding.remixVideoControlsClosedCaptioning.setOnClickListener {
                onClosedCaptionHandler?.invoke()
            }

        }

        clipChildren = false
        clipToPadding = false

    }

    /**
     * Max is set before progress because a SeekBar clamps progress to its current max; the texts
     * read back from the scrubber, so they show the clamped values.
     */
    fun setProgress(progress: Int, duration: Int) {
        binding.remixVideoControlsScrubber.max = duration
        binding.remixVideoControlsScrubber.progress = progress
        binding.remixVideoControlsDurationText.text =
            toTimeFormattedString(binding.remixVideoControlsScrubber.max)
        binding.remixVideoControlsPositionText.text =
            toTimeFormattedString(binding.remixVideoControlsScrubber.progress)
    }

    /**
     * Sets the icon state only, without calling playPauseHandler, so player updates don't echo
     * back as user actions.
     */
    fun setPlayPause(isPlaying: Boolean) {
        binding.remixVideoControlsPlayIcon.isSelected = isPlaying
    }

    /**
     * ViewGroup.setEnabled does not cascade to children, so each interactive control is switched
     * explicitly.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.remixVideoControlsScrubber.setEnabled(enabled)
        binding.remixVideoControlsPlayIcon.setEnabled(enabled)
        binding.remixVideoControlsClosedCaptioning.setEnabled(enabled)
    }

    /**
     * Only user drags move the indicator. It is centred over the thumb: with an indicator 100 px
     * wide, a seek bar 800 px wide and progress 30 of 120, translationX = -50 + 800 × 0.25 = 150.
     */
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val offset = -(binding.remixVideoControlsProgressIndicator.width / 2f)
            binding.remixVideoControlsProgressIndicator.visibility = View.VISIBLE
            binding.remixVideoControlsPositionText.visibility = View.VISIBLE

            binding.remixVideoControlsProgressIndicator.translationX = offset
                .plus(seekbar.width * (progress / (seekbar.max * 1f)))

            binding.remixVideoControlsProgressIndicator.text =
                toTimeFormattedString(progress)
        }
    }

    override fun onStartTrackingTouch(seekbar: SeekBar) {
    }

    /**
     * Seeks only when the drag ends, converting seconds back to milliseconds, e.g. 45 becomes 45
     * 000; the indicator and position text shown during the drag are hidden again.
     */
    override fun onStopTrackingTouch(seekbar: SeekBar) {
        if (seekbar.isInTouchMode) {
            binding.remixVideoControlsPositionText.visibility = View.GONE
            binding.remixVideoControlsProgressIndicator.visibility = View.GONE

            binding.remixVideoControlsPositionText.text =
                toTimeFormattedString(seekbar.progress)
            seekToHandler?.invoke(seekbar.progress * 1000L, false)
        }
    }

    /**
     * Break positions are handed to the scrubber in milliseconds, unlike the seconds used for its
     * progress.
     */
    fun setMidRollAdbreaks(midRollAdBreaks: List<Long>) {
        binding.remixVideoControlsScrubber.setMidrollAdBreaksMillis(midRollAdBreaks)
    }

    /**
     * Sets the button's selected state only; onClosedCaptionHandler is not called.
     */
    fun setClosedCaptioning(closedCaptioningEnabled: Boolean) {
        binding.remixVideoControlsClosedCaptioning.isSelected = closedCaptioningEnabled
    }
}
