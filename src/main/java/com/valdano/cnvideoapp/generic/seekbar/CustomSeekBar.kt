/*
 * Draws mid-roll ad break markers over a standard seek bar. Break times in milliseconds come in
 * through setMidrollAdBreaksMillis. updateMidrollAdBreaks scales them onto the progress range
 * using the duration from setDuration. Any change to max, duration or breaks recomputes the
 * positions and invalidates the view. onDraw then paints the bar and the markers on top of it.
 * Wherever the thumb overlaps a marker, the thumb is drawn again so it stays visible.
 */
package com.valdano.cnvideoapp.generic.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.valdano.cnvideoapp.R
import java.util.ArrayList

class CustomSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    SeekBar(context, attrs, defStyleAttr) {

    private val adBreakPaint: Paint

    /**
     * Marker width in pixels from the adbreak_marker_width attribute, or 20 when the attribute is
     * unset. Half of it is placed on each side of the break's center.
     */
    private val markerWidth: Int

    /**
     * Scratch rectangle reused for each marker's overlap test in drawAdBreaks, so drawing
     * allocates no Rect.
     */
    private val thumbBounds = Rect()

    private var midrollAdBreaksMillis: List<Long>? = null

    /**
     * Break positions in progress units. The list is replaced with a new one on every update and
     * stays empty while duration is zero or no breaks are set.
     */
    private var adBreakPositions: MutableList<Number>? = null

    private var duration: Long = 0L

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs,
            R.styleable.CustomSeekBar, 0, 0)
        markerWidth = typedArray.getDimensionPixelSize(R.styleable.CustomSeekBar_adbreak_marker_width, 20)

        val adBreakColor = typedArray.getColor(R.styleable.CustomSeekBar_adbreak_color,
            ContextCompat.getColor(context, android.R.color.darker_gray))

        adBreakPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = adBreakColor
        }
        typedArray.recycle()
    }

    private fun drawAdBreaks(canvas: Canvas) {
        adBreakPositions?.let {
            if (it.isEmpty()) return
        } ?: return

        val seekBarPadding = paddingLeft + paddingRight

        val availableWidth = measuredWidth - seekBarPadding


        val progressMax = max

        val markerHeight = measuredHeight.toFloat()

        val thumb = thumb

        val thumbBounds = thumb?.bounds

        val thumbOffset = thumbOffset

        val halfWidthDiff = markerWidth / 2

        for (adbreakPosition in adBreakPositions!!) {

            val position = adbreakPosition.toInt()

            // Skips breaks at the very start or end. With a max of 0 every position is skipped, so
            // the division below never divides by zero.
            if (position <= 0 || position >= progressMax) continue

            // Example: position 30000 of max 60000, on 1000 px of track with 16 px left padding,
            // gives center 516. A 20 px marker then spans 506 to 526. The Long cast keeps the
            // product from overflowing Int.
            val adbreakCenter = (position.toLong() * availableWidth / progressMax).toInt() + paddingLeft

            val adbreakLeft = adbreakCenter - halfWidthDiff

            val adbreakRight = adbreakCenter + halfWidthDiff

            canvas.drawRect(adbreakLeft.toFloat(), 0f, adbreakRight.toFloat(), markerHeight, adBreakPaint)

            thumbBounds?.let {
                // Grows the marker rectangle by thumbOffset on every side before testing it
                // against the thumb's own bounds.
                this.thumbBounds.set(adbreakLeft - thumbOffset, 0 - thumbOffset, adbreakRight + thumbOffset, markerHeight.toInt() + thumbOffset)

                // Redraw the thumb on top of a marker it overlaps
                if (Rect.intersects(it, this.thumbBounds)) {
                    drawThumb(thumb, canvas)
                }
            }
        }
    }

    private fun drawThumb(thumb: Drawable?, canvas: Canvas) {
        if (thumb == null) {
            return
        }

        val count = canvas.save()

        // Thumb bounds are relative to the track, so the canvas shifts by the left padding less
        // the thumb offset. save and restoreToCount keep this shift from leaking into later
        // drawing.
        canvas.translate(paddingLeft - thumbOffset.toFloat(), paddingTop.toFloat())

        thumb.draw(canvas)

        canvas.restoreToCount(count)
    }

    // Maps the ad break times in milliseconds onto the progress range
    private fun updateMidrollAdBreaks() {
        adBreakPositions = ArrayList()

        if (duration > 0 && midrollAdBreaksMillis != null) {

            val progressMax = max

            for (breaksMilli in midrollAdBreaksMillis!!) {
                // Integer division truncates before the rounding. When max was set through
                // setDuration it equals the duration, so a break at 30000 ms maps to progress
                // 30000.
                adBreakPositions!!.add(Math.round((breaksMilli * progressMax / duration).toFloat()))
            }
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawAdBreaks(canvas)
    }

    fun setDuration(duration: Long) {
        // Setting max first triggers the override's recompute with the old duration. The update
        // below runs again with the new duration.
        max = duration.toInt()
        this.duration = duration
        updateMidrollAdBreaks()
        invalidate()
    }

    @Synchronized
    override fun setMax(max: Int) {
        super.setMax(max)
        updateMidrollAdBreaks()
        invalidate()
    }

    fun setMidrollAdBreaksMillis(midrollAdBreaksMillis: List<Long>) {
        this.midrollAdBreaksMillis = midrollAdBreaksMillis
        updateMidrollAdBreaks()
        invalidate()
    }
}
