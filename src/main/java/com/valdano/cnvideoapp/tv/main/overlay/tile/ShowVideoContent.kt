/*
 * Shows a video tile's two titles and progress bar and, for locked videos, a lock icon with a
 * watch-preview strip. setLockIconVisible shows or hides the three lock views together.
 * setSelected reads lockedIcon's visibility to decide whether selecting the tile slides the whole
 * view up while the key spins, or slides it back down. Both slides share one TranslateAnimation
 * field, which is cancelled before each replacement.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.dpToPx
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.show_video_content.view.*

class ShowVideoContent @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.show_video_content, this, true)
        setFontRes(showVideoTileTitle1, "avenir_med")
        setFontRes(showVideoTileTitle2, "avenir_med")
        setFontRes(watchPreviewTitle, "avenir_med")
    }

    fun setData(tileTitle1: String, tileTitle2: String, duration: Long) {
        showVideoTileTitle1.text = tileTitle1
        showVideoTileTitle2.text = tileTitle2
        // The maximum should be set before setProgress, because a ProgressBar clamps progress to
        // its current maximum.
        showVideoTileProgress.max = duration.toInt()
    }

    fun setLockIconVisible(lockIconVisible: Boolean) {
        lockedIcon.visibility = if (lockIconVisible) View.VISIBLE else View.GONE
        // All three views switch together, so setSelected can check only lockedIcon.
        watchPreviewBackground.visibility = if (lockIconVisible) View.VISIBLE else View.GONE
        watchPreviewTitle.visibility = if (lockIconVisible) View.VISIBLE else View.GONE
    }

    fun setProgress(progress: Long) {
        if (progress > 0) {
            showVideoTileProgress.progress = progress.toInt()
            showVideoTileProgress.visibility = View.VISIBLE
        } else {
            showVideoTileProgress.visibility = View.GONE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Unlocked tiles do not move when their selection changes.
        if (lockedIcon.visibility == View.VISIBLE ) {
            if (selected) {
                slideUp()
            } else {
                slideDown()
            }
        }
    }

    // Holds the latest slide so the next one can cancel it mid-flight.
    var animate: TranslateAnimation? = null

    private fun slideDown() {
        animate?.cancel()
        // Starts one strip height up and moves back toward rest over 200 ms.
        animate = TranslateAnimation(0F, 0F, -watchPreviewBackground.height.toFloat(), -dpToPx(0))
        animate?.let {
            it.duration = 200
            // fillAfter keeps the drawn offset after the animation ends, while the view's layout
            // position stays where it was.
            it.fillAfter = true
            startAnimation(it)
        }
        // A static frame replaces the spinning drawable.
        lockedIcon.setBackgroundResource(R.drawable.key_spin_01)
    }

    private fun slideUp() {
        animate?.cancel()
        // With a 40 px strip, the view rises 40 px plus 2 dp.
        animate = TranslateAnimation(0F, 0F, 0F, -(watchPreviewBackground.height + dpToPx(2)))
        animate?.let {
            it.duration = 200
            it.fillAfter = true
            startAnimation(it)
        }
        lockedIcon.setBackgroundResource(R.drawable.key_spin_animation)
        (lockedIcon.background as AnimationDrawable).start()
    }
}
