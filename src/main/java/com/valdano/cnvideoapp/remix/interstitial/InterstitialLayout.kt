/*
 * Provides the shared base for full-screen interstitial screens that sit over a video player. The
 * constructor defers its setup to the first pre-draw pass. That pass adds a full-size touchFrame
 * behind the content and a bordered videoPlayerContainer on top. It also arms a CLEAR paint that
 * onDraw uses to punch a transparent window at the same rectangle. start() then either hides that
 * window and runs a 12-second auto-advance timer, or keeps the window open, and fires the host
 * callbacks. Subclasses supply interstitial, nextVideBtn and completeInterstitial(). Detaching the
 * view disposes the timer and nulls every callback, so the host is no longer referenced.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.doOnPreDraw

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialRemix
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Interstitial
import com.valdano.cnvideoapp.domain.entities.Video

import io.reactivex.disposables.CompositeDisposable

import kotlin.math.roundToInt

abstract class InterstitialLayout : FrameLayout {
    /**
     * Host callbacks. They stay null until the host assigns them, and destroy() resets them all to
     * null.
     */
    var completed: ((nextVideo: Video?, isAutoTrack: Boolean) -> Unit)? = null
    var interaction: (() -> Unit)? = null
    var markInterstitialAsWatched: ((contentType: Interstitial.ContentType, contentId: String, seriesId: String) -> Unit)? =
        null
    var start: ((isSqueezeCredits: Boolean) -> Unit)? = null

    var onAnalytics: ((Interstitial) -> Unit)? = null
    var addToFavorite: ((videoId: String, showSnackbar: Boolean) -> Unit)? = null
    var sendAddToFavoriteAnalytics: ((videoId: String) -> Unit)? = null
    var sendAddToMixAnalytics: ((videoId: String) -> Unit)? = null

    var onReminderMe: ((interstitial: Interstitial.Reminder) -> Unit)? = null
    var onJokeTap: (() -> Unit)? = null

    /**
     * Subclasses must have this view ready by the first pre-draw pass, because the constructor's
     * pre-draw block attaches the click handler to it.
     */
    abstract val nextVideBtn: View
    /**
     * Assigned only inside the pre-draw block, so start() and onDraw() may run only after that
     * first pass has happened.
     */
    lateinit var videoPlayerContainer: View
    lateinit var touchFrame:View
    val scale = SCALE

    private val disposables = CompositeDisposable()
    protected val density = resources.displayMetrics.density
    private val timer = Timer()
    private val TIME = 12000L
    internal val mBackgroundPaint = Paint()
    private val SELECTED_STATE = intArrayOf(android.R.attr.state_selected)
    private val PRESSED_STATE = intArrayOf(android.R.attr.state_pressed)
    private val DEFAULT_STATE = intArrayOf()
    /**
     * Same bounds as videoPlayerContainer: left 42, top 36, width 230, height 130, all multiplied
     * by scale. With scale 2 this gives left 84, top 72, right 544, bottom 332.
     */
    private val rect = Rect().apply {
        val top = (36 * scale)
        val left = (42 * scale)
        val bottom = (top + 130 * scale)
        val right = (left + 230 * scale)

        left.roundToInt().also { this.left = it }
        right.roundToInt().also { this.right = it }
        top.roundToInt().also { this.top = it }
        bottom.roundToInt().also { this.bottom = it }
    }


    constructor(context: Context) : super(context) {
        // FrameLayout skips onDraw by default, so setWillNotDraw(false) is needed for the hole to
        // be drawn. The hardware layer makes the CLEAR xfermode erase to transparent rather than
        // to black.
        doOnPreDraw {
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_HARDWARE, null)
            mBackgroundPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            nextVideBtn.setOnClickListener { completeInterstitial() }
            videoPlayerContainer = View(context).apply {
                layoutParams = LayoutParams((230 * scale).roundToInt(), (130 * scale).roundToInt())
                x = 42 * scale
                y = 36 * scale
                setVideoPlayerContainerBg(this)
            }
            touchFrame = View(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }
            // Index 0 puts touchFrame behind every inflated child. videoPlayerContainer is
            // appended last, so it sits above them.
            addView(touchFrame,0)
            addView(videoPlayerContainer)


        }
    }

    override fun onDetachedFromWindow() {
        // destroy() runs before super, so callbacks are gone before the view finishes detaching.
        disposables.dispose()
        timer.dispose()
        destroy()
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Every touch that passes through this layout, even one a child consumes, calls reset on
        // the auto-advance timer.
        timer.reset()
        return super.onInterceptTouchEvent(ev)
    }

    fun animateNextVideoBtn() {
        // The button starts one button-width to the left and fully transparent. After a 500 ms
        // delay it slides and fades in over 500 ms.
        nextVideBtn.translationX = -resources.getDimensionPixelSize(R.dimen.interstitial_next_video_btn_width).toFloat()
        nextVideBtn.alpha = 0f
        doOnPreDraw {
            ViewPropertyObjectAnimator.animate(nextVideBtn)
                .alpha(1f)
                .translationX(0f)
                .setDuration(500)
                .setStartDelay(500)
                .start()
        }
    }

    fun start(isSqueezeCredits: Boolean) {
        // Outside squeeze-credits mode the video window is hidden, which also stops onDraw cutting
        // the hole. Any previous timer is disposed before a new 12 s one starts, so only one timer
        // can fire completeInterstitial().
        if (!isSqueezeCredits) {
            videoPlayerContainer.visibility = View.GONE
            timer.dispose()
            timer.startTimer(TIME).subscribe { completeInterstitial() }
        }
        // After the timer branch, these steps run in the same order in both modes: the host
        // callback, analytics, a breadcrumb, the button animation, and the watched mark.
        start?.invoke(isSqueezeCredits)
        onAnalytics?.invoke(interstitial)
        interstitialRemix(Breadcrumb.State, interstitial)
        animateNextVideoBtn()
        markInterstitialAsWatched()
    }


    /**
     * Open so a subclass can change how, or whether, the watched callback is sent.
     */
    open fun markInterstitialAsWatched() {
        markInterstitialAsWatched?.invoke(interstitial.contentType, interstitial.contentId, interstitial.seriesTitleId)
    }


    protected fun setReminderBtnBackground(view: View, defaultColor: Int, selectedColor: Int) {
        // The stroke width is 2 dp, so a density of 3 gives 6 px. A stroke color of -1 is opaque
        // white. The padding equals the stroke width so the content does not cover the border.
        val size = (2 * density).toInt()
        val defaultState = GradientDrawable()
        defaultState.setColor(defaultColor)
        defaultState.setStroke(size, -1)
        defaultState.shape = GradientDrawable.RECTANGLE

        val selectedState = GradientDrawable()
        selectedState.setColor(selectedColor)
        selectedState.setStroke(size, -1)
        selectedState.shape = GradientDrawable.RECTANGLE

        // StateListDrawable uses the first state set that matches. The empty DEFAULT_STATE matches
        // everything, so it must be added last, or the selected and pressed colors would never
        // show.
        val s = StateListDrawable()
        s.addState(SELECTED_STATE, selectedState)
        s.addState(PRESSED_STATE, selectedState)
        s.addState(DEFAULT_STATE, defaultState)

        view.background = s
        view.setPadding(size, size, size, size)
    }

    /**
     * Same construction as the reminder background, but it reacts only to the pressed state, not
     * to the selected state.
     */
    protected fun setNextBtnBackground(view: View, defaultColor: Int, selectedColor: Int) {
        val size = (2 * density).toInt()
        val defaultState = GradientDrawable()
        defaultState.setColor(defaultColor)
        defaultState.setStroke(size, -1)
        defaultState.shape = GradientDrawable.RECTANGLE
        val selectedState = GradientDrawable()
        selectedState.setColor(selectedColor)
        selectedState.setStroke(size, -1)
        selectedState.shape = GradientDrawable.RECTANGLE

        val stateDrawable = StateListDrawable()
        stateDrawable.addState(PRESSED_STATE, selectedState)
        stateDrawable.addState(DEFAULT_STATE, defaultState)
        view.background = stateDrawable
        view.setPadding(size, size, size, size)
    }

    internal fun setVideoPlayerContainerBg(view: View) {
        // This drawable has only a stroke and no fill, so the transparent hole cut in onDraw still
        // shows through inside the border.
        val size = (1 * scale).roundToInt()
        val defaultState = GradientDrawable()
        defaultState.setStroke(size, Color.parseColor("#959595"))
        defaultState.shape = GradientDrawable.RECTANGLE

        val s = StateListDrawable()
        s.addState(DEFAULT_STATE, defaultState)

        view.background = s
        view.setPadding(size, size, size, size)
    }


    abstract val interstitial: Interstitial
    abstract fun completeInterstitial()

    fun destroy() {
        completed = null
        interaction = null
        markInterstitialAsWatched = null
        start = null
        onAnalytics = null
        addToFavorite = null
        sendAddToFavoriteAnalytics = null
        sendAddToMixAnalytics = null
        onReminderMe = null
        onJokeTap = null
        // This also clears the click listener on the layout itself. It does not clear the one on
        // nextVideBtn.
        setOnClickListener(null)
    }

    val transparent = Color.parseColor("#00000000")
    override fun onDraw(canvas: Canvas?) {
        // The hole is drawn only while the container is visible. That means before start(), or
        // after start(true) in squeeze-credits mode.
        if (videoPlayerContainer.visibility == View.VISIBLE) {
            canvas?.drawColor(transparent)
            // the CLEAR paint cuts a see-through hole where the video player sits
            canvas?.drawRect(rect, mBackgroundPaint)
        }
    }

}
