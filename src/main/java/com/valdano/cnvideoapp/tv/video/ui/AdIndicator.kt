/*
 * Shows an advertisement label with the remaining ad time as a fixed-height strip over the video
 * player. The layout is inflated and hidden at construction. Callers show it with start, update
 * the text through progress and hide it with stop. isMinimized switches between the full height
 * and a reduced height with the text hidden.
 */
package com.valdano.cnvideoapp.tv.video.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.toTimeFormattedString
import com.valdano.cnvideoapp.tv.CNDisplaySetting
import com.valdano.cnvideoapp.tv.R

import kotlin.math.roundToInt

class AdIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    var isMinimized: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.adIndicatorText).visibility = if (field) View.GONE else View.VISIBLE
            // requestLayout makes onMeasure run again so it picks the height that matches the new
            // isMinimized value.
            requestLayout()
        }

    val scale = CNDisplaySetting.CN_DISPLAY_SETTING.scale
    val density = CNDisplaySetting.CN_DISPLAY_SETTING.displayMetrics.density
    val fullHeight = resources.getDimensionPixelSize(R.dimen.generic_video_ad_indicator_height)
    /**
     * Height used while minimized, scaled from 22; for example, a scale of 1.5 gives 33 px.
     */
    val miniMixHeight = (22 * scale).roundToInt()

    init {
        LayoutInflater.from(context).inflate(R.layout.video_player_ad_indicator, this, true)
        setBackgroundResource(R.color.immersive_background)
        setFontRes(findViewById<TextView>(R.id.adIndicatorText), "avenir_demi")
        // The indicator starts GONE and stays hidden until start is called.
        stop()
    }

    /**
     * Fills the advertisement string resource with secondsLeft as rendered by
     * toTimeFormattedString; visibility is left to start and stop.
     */
    fun progress(secondsLeft: Int) {
        val adText: TextView = findViewById(R.id.adIndicatorText)
        adText.text = String.format(
            context.resources.getString(R.string.advertisement_and_duration_str),
            toTimeFormattedString(secondsLeft)
        )
    }

    fun setLearnMore(url: String?) {
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always forced to an exact value whatever the parent asks for, while width
        // keeps the parent's spec.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(if(!isMinimized) fullHeight else miniMixHeight, MeasureSpec.EXACTLY)
        )
    }

    fun start() {
        visibility = View.VISIBLE
    }

    fun stop() {
        visibility = View.GONE
    }
}
