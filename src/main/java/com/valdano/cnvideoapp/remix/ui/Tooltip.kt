/*
 * A card with an image and title text that shows only while it is enabled, and it is enabled only
 * when isActive is true and isAdPlaying is false. A change to either flag or to tooltipCompleted
 * re-runs refreshEnabled, and disabling the view hides it through setEnabled. When it goes from
 * INVISIBLE to VISIBLE it bounces into place and starts a 6-second timer. When the timer fires,
 * the view hides with a slide-and-fade and marks itself completed. TooltipLayoutRunnable sizes the
 * children before the first draw and sets imageWidth, which decides whether setData can load the
 * image at once.
 */
package com.valdano.cnvideoapp.remix.ui

import com.valdano.cnvideoapp.common.base.lifecycleScope
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.BounceInterpolator

import androidx.core.view.OneShotPreDrawListener

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.databinding.ListItemBinding

class Tooltip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr)
{
    internal val binding : ListItemBinding = ListItemBinding.inflate(LayoutInflater.from(context), this)
    var isAdPlaying = false
        set(value)
        {
            field = value
            refreshEnabled()
        }

    var isActive = false
        set(value)
        {
            field = value
            refreshEnabled()
        }

    private val timerDuration = 6000L
    private val timer = ProgressTimer(this.lifecycleScope())
    private var timerExpired = false
    /**
     * While this is true, every setVisibility call forces INVISIBLE.
     */
    var tooltipCompleted = false
        set (value)
        {
            field = value
            refreshEnabled()
        }
    /**
     * Stays null until TooltipLayoutRunnable runs on the first pre-draw.
     */
    internal var imageWidth : Int? = null
    internal var imageUrl : String? = null

    init
    {
        ViewUtils.setFontRes(binding.titleText, "avenir_med")
        // lay out the views once the tooltip has been measured
        OneShotPreDrawListener.add(this, TooltipLayoutRunnable(this, this))
        // This starts the view disabled, which through setEnabled also forces it INVISIBLE.
        isEnabled = false
    }

    private fun offsetToScreenSize()
    {
        // Reset first so that topView.translationX is 0 in the sum below.
        setHorizontalOffset(0f)
        val loc = IntArray(2)
        getLocationOnScreen(loc)
        // For example, with WIDTH 1080, left 900 and width 300, this gives -120, so the children
        // are shifted left by 120 plus a margin.
        val available = AppUtils.WIDTH - (loc[0] + width + binding.topView.translationX)
        if (available < 0) setHorizontalOffset(available)
    }

    private fun refreshEnabled()
    {
        isEnabled = !isAdPlaying && isActive
    }

    private fun startTimer()
    {
        // timerExpired is set before hiding so that setVisibility plays the exit animation and
        // marks the tooltip completed.
        timer.subscribe { timerExpired = true; visibility = View.INVISIBLE }
        timer.startTimer(timerDuration)
    }

    private fun stopTimer()
    {
        timer.stop()
    }

    fun setData(url: String)
    {
        if (url.isBlank())
        {
            // A null URL keeps setVisibility forcing INVISIBLE.
            imageUrl = null
        }
        else
        {
            imageUrl = url
            // If the width is still unknown, TooltipLayoutRunnable loads the image once it has
            // computed the width.
            imageWidth?.let { AppUtils.setImageUrl(binding.imageView, imageUrl, null, it) }
            offsetToScreenSize()
        }
    }

    override fun setEnabled(enabled: Boolean)
    {
        super.setEnabled(enabled)
        if (!enabled) visibility = View.INVISIBLE
    }

    fun setHorizontalOffset(offset: Float)
    {
        // Any nonzero offset gets an extra 10 * SCALE margin, so -120 with SCALE 2 becomes -140,
        // while 0 stays 0.
        val newOffset = if (offset == 0f) offset else offset - 10 * AppUtils.SCALE
        binding.topView.translationX = newOffset
        binding.bottomView.translationX = newOffset
        binding.overlayView.translationX = newOffset
        binding.titleText.translationX = newOffset
        binding.imageView.translationX = newOffset
    }

    override fun setTranslationX(translationX: Float)
    {
        super.setTranslationX(translationX)
        // Moving the whole view changes its screen position, so the clamp is recomputed.
        offsetToScreenSize()
    }

    override fun setVisibility(visibility: Int)
    {
        if (!isEnabled || tooltipCompleted || imageUrl.isNullOrBlank())
        {
            stopTimer()
            super.setVisibility(View.INVISIBLE)
        }
        else
        {
            // Only this transition animates: the view drops 20 * SCALE, then bounces back after a
            // 500 ms delay, and it stays invisible until the animation starts.
            if (visibility == View.VISIBLE && getVisibility() == View.INVISIBLE)
            {
                startTimer()
                translationY += 20 * AppUtils.SCALE
                ViewPropertyObjectAnimator.animate(this).translationY(translationY - 20 * AppUtils.SCALE).setStartDelay(500).setInterpolator(BounceInterpolator()).setDuration(500).withStartAction { super.setVisibility(visibility) }.start()
            }
            else if (visibility == View.INVISIBLE && getVisibility() != View.INVISIBLE)
            {
                stopTimer()
                // An expired timer means this hide came from the timer, so the view plays the exit
                // animation.
                if (timerExpired)
                {
                    tooltipCompleted = true
                    val oldTranslationY = translationY
                    ViewPropertyObjectAnimator.animate(this).translationY(translationY + 60 * AppUtils.SCALE).setInterpolator(AnticipateInterpolator()).alpha(0f).setDuration(300).withEndAction {
                        // Translation and alpha are restored after the view is hidden.
                        translationY = oldTranslationY; alpha = 1f; super.setVisibility(visibility) }.start()
                }
                else super.setVisibility(visibility)
            }
            else
            {
                // Other hides, such as GONE to INVISIBLE, still stop the timer.
                if (visibility == View.INVISIBLE) stopTimer()
                super.setVisibility(visibility)
            }
        }
    }
}
