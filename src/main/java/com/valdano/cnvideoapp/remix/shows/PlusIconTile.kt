/*
 * Draws one poster image that sinks down and right while pressed, springs back on release, and
 * turns a confirmed single tap into the view's click. Every touch goes through onTouchEvent into
 * one gesture detector, whose listener moves the image. Releases the detector does not report are
 * caught in onTouchEvent. The image's drawable follows the selected state.
 */
package com.valdano.cnvideoapp.remix.shows

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.core.view.GestureDetectorCompat

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.PosterOnlyBinding

import kotlin.math.ceil

class PlusIconTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: PosterOnlyBinding = PosterOnlyBinding.inflate(LayoutInflater.from(context), this)
    val scale=AppUtils.SCALE
    /**
     * Press depth in pixels, rounded up: a scale of 1.25 gives ceil(12.5) = 13 on both axes.
     */
    val pressedOffset=ceil(10*scale)

    /**
     * SimpleOnGestureListener also listens for double taps, so onSingleTapConfirmed fires only
     * after the double-tap timeout and the click lags the release.
     */
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            binding.imageView.translationY = 0f
            binding.imageView.translationX = 0f

            ViewPropertyObjectAnimator.animate(binding.imageView)
                    .translationX(pressedOffset)
                    .translationY(pressedOffset)
                    .setDuration(150)
                    .start()

            // Returning true makes the detector report the down as handled, which keeps the
            // following move and up events coming to this view.
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Snap to the full offset first, so a quick tap that ends before the 150 ms press
            // animation still springs back from the same depth.
            binding.imageView.translationY = pressedOffset
            binding.imageView.translationX = pressedOffset
            springBack()

            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            callOnClick()
            return true
        }

    })

    init {
        setClipToPadding(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        // A long press, a drag or a cancel ends without onSingleTapUp, so release here.
        if (!handled && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
            springBack()
        }
        return handled
    }

    private fun springBack() {
        ViewPropertyObjectAnimator.animate(binding.imageView)
                .translationX(0f)
                .translationY(0f)
                .setDuration(150)
                .start()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.imageView.setImageResource(R.drawable.ic_show_compact_a)
        } else {
            binding.imageView.setImageResource(R.drawable.ic_show_plus_a)
        }
    }
}
