/*
 * Frame whose icon image and badge slide diagonally by a press offset to look pressed, then spring
 * back. onMeasure fixes the height-to-width ratio and derives the offset from the width, so
 * animations need a measure pass first. Touches run through a gesture detector, and the public
 * animation methods return animators for callers to start.
 */
package com.valdano.cnvideoapp.remix

import java.lang.Runnable as Action
import kotlin.math.roundToInt

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.databinding.FrameImageBinding

import kotlin.math.ceil

class NfyButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Internal rather than private so NfyButtonCompletionAction can reset the icon drawable.
     */
    internal val binding = FrameImageBinding.inflate(
            LayoutInflater.from(context), this)

    /**
     * onSingleTapConfirmed waits out the double-tap timeout, so the click listener fires only once
     * a tap is known not to begin a double tap.
     */
    private val gestureDetector = GestureDetectorCompat(context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true on the down event makes onTouchEvent report it handled, which
                // keeps the rest of the gesture coming to this view.
                override fun onDown(e: MotionEvent): Boolean {
                    binding.iconImage.setTranslationX(0f)
                    binding.iconImage.setTranslationY(0f)
                    ViewPropertyObjectAnimator.animate(binding.iconImage).translationX(pressedOffset).translationY(
                            pressedOffset).setDuration(
                            150).withEndAction {
                        binding.iconImage.setImageResource(R.drawable.ic_nfy_add_pressed)
                    }.start()
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    releaseIcon()
                    return true
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    callOnClick()
                    return true
                }
            })

    /**
     * Height over width: onMeasure makes the height about 1.22 times the width.
     */
    private val ratio = 1.2246376f

    var doPressGlow = false
    private var pressedOffset: Float = 0.0f

    /**
     * Unclipped children can draw past their own bounds while offset; the pre-draw hook centers
     * the pivot so the selection scaling grows from the middle.
     */
    init {
        clipChildren = false
        clipToPadding = false
        OneShotPreDrawListener.add(this, NfyButtonPivotCentering(this, this))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        // Gestures that end without a single tap up still spring the icon back.
        if ((event.actionMasked == MotionEvent.ACTION_UP && !handled) ||
                event.actionMasked == MotionEvent.ACTION_CANCEL) {
            releaseIcon()
        }
        return handled
    }

    /**
     * Slides the icon from the pressed offset back to rest in 150 ms, then swaps to the normal
     * drawable.
     */
    private fun releaseIcon() {
        // Jumps to the pressed position in case the gesture ended before the slide-in completed.
        binding.iconImage.setTranslationY(pressedOffset)
        binding.iconImage.setTranslationX(pressedOffset)
        ViewPropertyObjectAnimator.animate(binding.iconImage).translationX(0f).translationY(
                0f).setDuration(
                150).withEndAction {
            binding.iconImage.setImageResource(R.drawable.ic_nfy_add)
        }.start()
    }

    // Sizes the button by the fixed ratio and derives the press offset from the final width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ww = MeasureSpec.getSize(widthMeasureSpec)
        val hh = MeasureSpec.getSize(heightMeasureSpec)

        // Example: for 100 wide and 200 high, hw is 123, which fits, so the view is 100 by 123
        // with offset ceil(8.2) = 9; for 100 by 100, the width shrinks to 82 and the offset is 7.
        val hw = ceil(ww * ratio).roundToInt()
        val w: Int
        val h: Int

        if (hw > hh) {
            w = ceil(hh / ratio).roundToInt()
            h = hh
        } else {
            h = hw
            w = ww
        }
        setPressedOffset(ceil(w * 0.082f))
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                        w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(
                        h, MeasureSpec.EXACTLY)
        )

    }

    private fun setPressedOffset(value: Float) {
        pressedOffset = value
        // Right and bottom badge margins follow the offset, rounded to whole pixels, and are
        // refreshed on each measure pass.
        binding.badgeFrame.updateLayoutParams<LayoutParams> {
            setMargins(
                    0, 0, pressedOffset.roundToInt(), value.roundToInt())
        }
    }

    /**
     * Returns an unstarted animator that slides the icon to the pressed offset over the given
     * time, then snaps it back to rest at the end.
     */
    fun animateDownUp(duration: Long): Animator {
        return ViewPropertyObjectAnimator.animate(binding.iconImage).translationX(pressedOffset).translationY(
                pressedOffset).setDuration(
                duration).withEndAction {
            binding.iconImage.setTranslationX(0f)
            binding.iconImage.setTranslationY(0f)
        }.get()
    }

    /**
     * Splits the time in quarters by integer division: three move icon and badge to the offset,
     * one springs the icon back, so 400 ms gives 300 then 100. pressedDown runs when the forward
     * part ends, completed after the return.
     */
    fun animateDownWithGlow(
            duration: Long, pressedDown: Action, completed: Action
    ): Animator {
        val halfSec = duration / 4
        val fwd = ViewPropertyObjectAnimator.animate(binding.iconImage)
                .translationX(pressedOffset).translationY(pressedOffset).setDuration(
                        halfSec * 3).withStartAction {
                    ViewPropertyObjectAnimator.animate(binding.badgeFrame).translationX(
                            pressedOffset).translationY(
                            pressedOffset).setDuration(halfSec * 3).start()
                }
                .withEndAction {
                    binding.iconImage.setImageResource(R.drawable.ic_nfy_add_pressed)
                    pressedDown.run()
                }.get()

        fwd.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit

            override fun onAnimationEnd(animation: Animator?) {
                ViewPropertyObjectAnimator.animate(binding.iconImage).translationX(0f).translationY(
                        0f).setDuration(halfSec).withEndAction(
                        NfyButtonCompletionAction(this@NfyButton, completed)).start()
            }

            override fun onAnimationCancel(animation: Animator?) = Unit

            override fun onAnimationStart(animation: Animator?) = Unit
        })

        // Badge alpha rises to 0.6 at the halfway point and falls back to 0 by the end.
        fwd.addUpdateListener { animation ->
            if (animation.animatedFraction <= 0.5f) {
                binding.badgeFrame.setAlpha(animation.animatedFraction * 1.2f)
            } else {
                binding.badgeFrame.setAlpha(1.2f - (animation.animatedFraction * 1.2f))
            }
        }

        return fwd
    }

    /**
     * Grows width and height each by their current measured size, doubling the view over 500 ms;
     * the animator is returned unstarted.
     */
    fun scaleUp(): Animator {
        return ViewPropertyObjectAnimator.animate(this).widthBy(measuredWidth).heightBy(
                measuredHeight).setDuration(500).get()
    }

    /**
     * Selected shows the add drawable at full scale, unselected the check drawable at 0.8; the
     * overshoot interpolator with tension 5 bounces past the target before settling.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            binding.iconImage.setImageResource(R.drawable.ic_nfy_add)
            ViewPropertyObjectAnimator.animate(this).scales(1.0f).setInterpolator(
                    OvershootInterpolator(5.0f)).setDuration(300).start()
        } else {
            binding.iconImage.setImageResource(R.drawable.ic_nfy_check)
            ViewPropertyObjectAnimator.animate(this).scales(0.8f).setInterpolator(
                    OvershootInterpolator(5.0f)).setDuration(300).start()
        }
    }

    /**
     * Snaps icon and badge to the pressed offset with the badge opaque and tinted, then returns
     * three unstarted animators that, after 350 ms, fade the badge out over 350 ms while both
     * spring back to rest.
     */
    fun animateIntro(): List<Animator> {
        val animators = ArrayList<Animator>()
        binding.iconImage.setTranslationX(pressedOffset)
        binding.iconImage.setTranslationY(pressedOffset)

        binding.badgeFrame.setTranslationX(pressedOffset)
        binding.badgeFrame.setTranslationY(pressedOffset)
        binding.badgeFrame.setBackgroundColor(Color.parseColor("#06AbD6"))
        binding.badgeFrame.setAlpha(1.0f)

        animators.add(
                ViewPropertyObjectAnimator.animate(binding.badgeFrame).setStartDelay(
                        350).setDuration(350).alpha(0.0f).withEndAction {
                    binding.badgeFrame.setBackgroundColor(
                            Color.parseColor("#FFFFFF"))
                }.get())
        animators.add(
                ViewPropertyObjectAnimator.animate(binding.iconImage).translationX(
                        0f).translationY(0f).setStartDelay(350).setDuration(
                        350).setInterpolator(OvershootInterpolator()).get())
        animators.add(
                ViewPropertyObjectAnimator.animate(binding.badgeFrame).translationX(
                        0f).translationY(0f).setStartDelay(350).setDuration(
                        350).setInterpolator(OvershootInterpolator()).get())
        return animators
    }
}
