/*
 * Shows a centred, looping frame animation while work is pending and hides itself otherwise. The
 * init block adds a single ImageView child, then calls stop(), so callers must call start() to
 * show it. start() and stop() always switch the drawable's animation and the view's visibility
 * together. isMinimized only rescales the image and leaves the animation untouched.
 */
package com.valdano.cnvideoapp.common.video.ui

import com.valdano.cnvideoapp.R

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.valdano.cnvideoapp.common.base.AppUtils

import kotlin.math.roundToInt

open class Loader @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val scale = AppUtils.SCALE

    private val imageView: ImageView = ImageView(context)
    init {
        // The side is 100 multiplied by AppUtils.SCALE and rounded, so a scale of 2.75 gives a
        // 275-pixel square.
        val width = (100 * scale).roundToInt()
        val params = LayoutParams(width, width)
        params.gravity = Gravity.CENTER
        imageView.layoutParams = params

        imageView.setImageResource(R.drawable.loading_animation)
        addView(imageView)

        // The loader starts hidden and not animating until start() is called. The cast assumes
        // loading_animation inflates to an AnimationDrawable.
        stop()
    }

    /**
     * Changing scaleX and scaleY halves what is drawn, but the child's measured size stays the
     * same.
     */
    var isMinimized = false
        set(value) {
            field = value
            if (value) {
                imageView.scaleX = 0.5f
                imageView.scaleY = 0.5f
            } else {
                imageView.scaleX = 1f
                imageView.scaleY = 1f
            }
        }

    open fun start() {
        (imageView.drawable as AnimationDrawable).start()
        visibility = VISIBLE
    }

    open fun stop() {
        (imageView.drawable as AnimationDrawable).stop()
        visibility = GONE
    }
}
