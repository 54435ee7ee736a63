/*
 * Builds the video control bar from VideoControlsBinding and connects its seek bar and buttons to
 * callbacks set by the owner. User input flows out through onProgressChanged, onPlayStateChanged
 * and onClosedCaptionChanged. The player pushes state in through setProgress, setVideoDuration,
 * setPlayPause and setAdBreads. The seek bar's max is set to the duration in milliseconds, so
 * progress values share that unit.
 */
package com.valdano.cnvideoapp.generic.videov2.legacy

import com.valdano.cnvideoapp.common.base.ValueCallback
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.toTimeFormattedString
import com.valdano.cnvideoapp.databinding.VideoControlsBinding
import com.valdano.cnvideoapp.generic.seekbar.CustomSeekBar
import timber.log.Timber

class CustomMediaController @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the controls directly into this layout as their parent.
     */
    private val binding: VideoControlsBinding = VideoControlsBinding.inflate(LayoutInflater.from(context), this)

    private val seekBar: CustomSeekBar get() = binding.progressBar

    var onProgressChanged: ValueCallback<Int>? = null

    var onPlayStateChanged: ValueCallback<Boolean>? = null

    var onClosedCaptionChanged: ValueCallback<Boolean>? = null

    /**
     * Live video hides the seek bar and both time labels. INVISIBLE keeps their space in the
     * layout so the other controls don't shift.
     */
    var isLiveVideo: Boolean = false
        set(value) {
            field = value
            binding.progressBar.visibility = if(value) INVISIBLE else VISIBLE
            findViewById<View>(R.id.elapsed_time)?.visibility = if(value) INVISIBLE else VISIBLE
            findViewById<View>(R.id.duration_time)?.visibility = if(value) INVISIBLE else VISIBLE
        }

    init {
        binding.progressBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(bar: SeekBar?) {
            }

            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            // Only the released position is reported, so a drag fires one callback rather than one
            // per step.
            override fun onStopTrackingTouch(progressBar: SeekBar?) {
                progressBar?.let {
                    val progress = progressBar.progress
                    onProgressChanged?.invoke(progress)
                }
            }

        })

        // Toggles the play button's selected state and reports the new value through
        // onClosedCaptionChanged.
        binding.playButton.setOnClickListener {
            val isSelected = !it.isSelected

            onClosedCaptionChanged?.invoke(isSelected)

            it.isSelected = isSelected
        }

        // Flips the play state from the button's selected flag, updates the icon, then notifies
        // the listener.
        binding.nextButton.setOnClickListener {
            val isSelected = !binding.nextButton.isSelected

            setPlayPause(isSelected)

            onPlayStateChanged?.invoke(isSelected)
        }

        // Starts in the playing state, which shows the pause icon.
        setPlayPause(true)
    }

    fun setAdBreads(adBreaks: List<Long>) {
        seekBar.setMidrollAdBreaksMillis(adBreaks)
    }

    fun setPlayPause(isPlaying: Boolean) {
        binding.nextButton.setImageResource(if(isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
        binding.nextButton.isSelected = isPlaying
    }

    fun setProgress(progress: Int) {
        Timber.w("set progress = $progress")
        seekBar.progress = progress
        // The current progress is written to the durationTime label, formatted by
        // toTimeFormattedString.
        binding.durationTime.text = progress.toTimeFormattedString()
    }

    fun setVideoDuration(durationInMillis: Long) {
        Timber.w("set duraction = $durationInMillis")
        seekBar.setDuration(durationInMillis)
        // The Long is narrowed to Int for formatting, and the text goes to the elapsedTime label.
        binding.elapsedTime.text = durationInMillis.toInt().toTimeFormattedString()
    }
}
