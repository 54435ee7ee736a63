/*
 * Provides the shared frame for interstitial screens shown between videos: subclasses supply the
 * content item, the next button and completeInterstitial, and the host sets the nullable
 * callbacks. On the first pre-draw the frame builds a bordered videoPlayerContainer and a
 * full-size touchFrame, and onDraw then erases the matching rectangle to transparent. Calling
 * start either keeps that window or, with no video, hides it and arms a 12-second timer that calls
 * completeInterstitial, while touches passing through the frame reset the timer. Detaching
 * disposes the timer and subscriptions and drops every callback.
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
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.lifecycleScope
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.roundToInt
import app.model.ContentItem
import app.model.Video

abstract class BaseInterstitialView(context: Context) : FrameLayout(context) {

    /**
     * Receives the chosen Video, or null when the interstitial is skipped or times out; both
     * subclasses here always pass false as the Boolean.
     */
    var completed: ((Video?, Boolean) -> Unit)? = null
    var interaction: (() -> Unit)? = null
    var markInterstitialAsWatched: ((ContentItem.ContentType2, String, String?) -> Unit)? = null
    var start: ((Boolean) -> Unit)? = null
    var onAnalytics: ((ContentItem) -> Unit)? = null
    var addToFavorite: ((String, Boolean) -> Unit)? = null
    var sendAddToFavoriteAnalytics: ((String) -> Unit)? = null
    var sendAddToMixAnalytics: ((String) -> Unit)? = null
    var onReminderMe: ((ContentItem.Reminder) -> Unit)? = null
    var onJokeTap: (() -> Unit)? = null

    abstract fun getInterstitial() : ContentItem
    abstract fun getNextVideBtn(): View
    /**
     * Assigned only inside the first doOnPreDraw block, so calling start before the first frame
     * throws UninitializedPropertyAccessException.
     */
    lateinit var videoPlayerContainer: View
    protected val density = resources.displayMetrics.density
    lateinit var touchFrame: View
    abstract fun completeInterstitial()

    private val disposables = CompositeDisposable()
    private val timer = ProgressTimer(this.lifecycleScope())
    private val timeoutMillis = 12000L
    val scale = SCALE

    private val paint = Paint()

    private val selectedState = intArrayOf(android.R.attr.state_selected)
    private val pressedState = intArrayOf(android.R.attr.state_pressed)
    private val defaultState = intArrayOf()

    /**
     * Same rectangle the videoPlayerContainer occupies, in pixels: with scale 2 it spans left 84,
     * top 72, right 544, bottom 332.
     */
    private val bounds = Rect().apply {
        val top = 36 * scale
        val left = 42 * scale
        this.left = left.roundToInt()
        right = (scale * 230 + left).roundToInt()
        this.top = top.roundToInt()
        bottom = (130 * scale + top).roundToInt()
    }

    val transparent = Color.parseColor("#00000000")

    init {
        // Deferred to pre-draw because subclass bindings are initialised after this base init
        // runs, so calling getNextVideBtn here directly would find no binding yet.
        doOnPreDraw {
            setWillNotDraw(false)
            // CLEAR erases the pixels it draws over; the hardware layer gives it an offscreen
            // buffer, so the rectangle becomes transparent rather than black.
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

            getNextVideBtn().setOnClickListener {
                completeInterstitial()
            }
            videoPlayerContainer = View(context)
            videoPlayerContainer.layoutParams = LayoutParams((scale * 230).roundToInt(), (scale * 130).roundToInt())
            videoPlayerContainer.x = (42 * scale)
            videoPlayerContainer.y = (36 * scale)
            setVideoPlayerContainerBg(videoPlayerContainer)
            touchFrame = View(context)
            touchFrame.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // Index 0 puts touchFrame beneath the subclass content, while videoPlayerContainer is
            // added last and sits on top.
            addView(touchFrame, 0)
            addView(videoPlayerContainer)
        }
    }

    /**
     * Stroke only, with no fill, so the rectangle cleared in onDraw stays visible through the
     * container; stroke and padding are 1*scale rounded.
     */
    private fun setVideoPlayerContainerBg(view: View) {
        val borderWidth = (1 * scale).roundToInt()
        val normalShape = GradientDrawable()
            .apply {
                setStroke(borderWidth, Color.parseColor("#959595"))
                shape = GradientDrawable.RECTANGLE
            }
        val stateDrawable = StateListDrawable()
        stateDrawable.addState(defaultState, normalShape)
        view.background = stateDrawable
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    open fun markInterstitialAsWatched() {
        markInterstitialAsWatched?.invoke(getInterstitial().contentType,
            getInterstitial().contentId,
            getInterstitial().seriesTitleId
        )
    }

    override fun onDetachedFromWindow() {
        disposables.dispose()
        timer.dispose()
        destroy()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // When start hides the container because no video exists, no hole is cut.
        if (videoPlayerContainer.visibility == View.VISIBLE) {
            canvas.drawColor(transparent)
            canvas.drawRect(bounds, paint)
        }
    }

    /**
     * Resets the inactivity timer for touches passing through this ViewGroup and returns the
     * default result, so children still get the events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        timer.reset()
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * StateListDrawable uses the first entry that matches, and the empty defaultState matches
     * every state, so it must be added last or pressed would never show. Border and padding are
     * 2*density truncated, e.g. 5 px at density 2.625.
     */
    protected fun setNextBtnBackground(view: View, buttonColor: Int, buttonColorDown: Int) {
        val borderWidth = (2 * density).toInt()

        val normalShape = GradientDrawable()
            .apply {
                setColor(buttonColor)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val pressedShape = GradientDrawable()
            .apply {
                setColor(buttonColorDown)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val stateDrawable = StateListDrawable()
        stateDrawable.addState(pressedState, pressedShape)
        stateDrawable.addState(defaultState, normalShape)

        view.background = stateDrawable
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    /**
     * Like setNextBtnBackground, but the selected state also shows the pressed shape.
     */
    protected fun setReminderBtnBackground(view: View, buttonColor: Int, buttonColorDown: Int) {
        val borderWidth = (2 * density).toInt()

        val normalShape = GradientDrawable()
            .apply {
                setColor(buttonColor)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val pressedShape = GradientDrawable()
            .apply {
                setColor(buttonColorDown)
                setStroke(borderWidth, Color.WHITE)
                shape = GradientDrawable.RECTANGLE // square
            }

        val stateDrawable = StateListDrawable()
        stateDrawable.addState(selectedState, pressedShape)
        stateDrawable.addState(pressedState, pressedShape)
        stateDrawable.addState(defaultState, normalShape)

        view.background = stateDrawable
        view.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }


    fun start(videoExists: Boolean) {
        if (!videoExists) {
            videoPlayerContainer.visibility = View.GONE
            timer.dispose()
            timer.startTimer(timeoutMillis).subscribe {
                completeInterstitial()
            }
        }
        start?.invoke(videoExists)
        onAnalytics?.invoke(getInterstitial())
        animateNextVideoBtn()
        markInterstitialAsWatched()
    }

    /**
     * Shifts the button left by one cell margin and makes it invisible, then on the next pre-draw
     * slides it back and fades it in over 500 ms after a 500 ms delay.
     */
    fun animateNextVideoBtn() {
        getNextVideBtn().translationX = -resources.getDimensionPixelSize(R.dimen.cell_margin_from_left).toFloat()
        getNextVideBtn().alpha = 0f
        doOnPreDraw {
            ViewPropertyObjectAnimator.animate(getNextVideBtn())
                .alpha(1f).translationX(0f)
                .setDuration(500).setStartDelay(500).start()
        }
    }

    /**
     * Nulls every host callback and this view's own click listener; the next button's listener
     * stays set.
     */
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
        setOnClickListener(null)
    }
}
