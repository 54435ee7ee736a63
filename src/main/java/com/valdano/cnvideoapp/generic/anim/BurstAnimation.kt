/*
 * Shows the burst drawable and spins it one full turn every 15 seconds, forever. The spin follows
 * the host's lifecycle: attaching to the window registers the view as an observer of its context,
 * which must be a LifecycleOwner or the cast throws. ON_RESUME then starts the spin and ON_PAUSE
 * clears it. Setting pausedAnimation stops or restarts the spin at once, and a paused flag blocks
 * lifecycle restarts. The scale from XML or from scaleTo is applied to both axes.
 */
package com.valdano.cnvideoapp.generic.anim

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.StyleableIds

class BurstAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle), LifecycleObserver {

  private var scale: Float

  // Backing value, set directly while constructing so no animation is started there
  private var paused: Boolean

  /**
   * Writing true clears any running spin, and writing false restarts it immediately, even if the
   * host is not resumed.
   */
  var pausedAnimation: Boolean
    get() = paused
    set(value) {
      paused = value

      if (value) {
        clearAnimation()
      } else {
        resumeAnimation()
      }
    }

  /**
   * The pivot sits at half the view's width and height, so the burst turns about its own centre.
   */
  private val spinAnimation = RotateAnimation(
      0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F,
      Animation.RELATIVE_TO_SELF, 0.5F
  ).apply {
    interpolator = LinearInterpolator()
    repeatMode = Animation.RESTART
    repeatCount = Animation.INFINITE
    duration = 15000L
    fillAfter = true
    isFillEnabled = true
  }

  init {
    // Index 0 is read as the paused flag, defaulting to false, and index 1 as the scale,
    // defaulting to 1.0.
    with(context.obtainStyledAttributes(attrs, StyleableIds.burstAnimationAttrs, defStyle, 0)) {
      paused = getBoolean(0, false)
      scale = getFloat(1, 1.0F)
      recycle()
    }

    setActualImageResource(R.drawable.burst)
    applyScaling()

    if (paused) {
      clearAnimation()
    }
  }

  private fun applyScaling() {
    scaleX = scale
    scaleY = scale
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    (context as LifecycleOwner).lifecycle.addObserver(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    (context as LifecycleOwner).lifecycle.removeObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    pauseAnimation()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    resumeAnimation()
  }

  fun pauseAnimation() {
    clearAnimation()
  }

  fun resumeAnimation() {
    // Lifecycle resumes go through this check, so an explicit pause set via pausedAnimation
    // survives onResume.
    if (!pausedAnimation) {
      startAnimation(spinAnimation)
    }
  }

  fun scaleTo(scaleSize: Float) {
    scale = scaleSize
    applyScaling()
  }
}
