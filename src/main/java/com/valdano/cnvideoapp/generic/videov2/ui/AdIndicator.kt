/*
 * Shows the video player's ad bar: a countdown text, an optional learn-more link that opens
 * BrowserController, and a compact label for minimized mode. The bar starts hidden, and start()
 * and stop() only switch its visibility. Setting isMinimized swaps which texts are shown and asks
 * for a new layout, so onMeasure can force the matching fixed height.
 */
package com.valdano.cnvideoapp.generic.videov2.ui

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.RemixVideoPlayerAdIndicatorBinding
import com.valdano.cnvideoapp.generic.BrowserController

import kotlin.math.roundToInt

class AdIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = RemixVideoPlayerAdIndicatorBinding.inflate(LayoutInflater.from(context), this)
    val scale = SCALE
    val density = DENSITY
    private val normalHeight = resources.getDimensionPixelSize(R.dimen.player_top_view_height)
    /**
     * Rounded 22 times SCALE, so a scale of 1.5 gives 33 px.
     */
    private val minimizedHeight = (22f * scale).roundToInt()

    init {
        setBackgroundResource(R.drawable.top)
        binding.adIndicatorText.setFontRes("avenir_demi")
        binding.adIndicatorTextMini.setFontRes("avenir_demi")
        // scaled pixel size converted back to sp
        binding.adIndicatorTextMini.textSize = scale * 16 / density
        // The bar stays hidden until start() is called.
        stop()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // fixed height, smaller while minimized
        val height = if(!isMinimized) normalHeight else minimizedHeight
        // The width spec passes through unchanged, while EXACTLY stops the children from changing
        // the bar's height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    fun progress(secondsLeft: Int) {
        // secondsLeft both picks the plural form and fills the format, so 1 and 5 can get
        // different wording.
        binding.adIndicatorText.text = context.resources.getQuantityString(R.plurals.ad_time, secondsLeft, secondsLeft)
    }

    var isMinimized = false
        set(minimized) {
            field = minimized
            binding.learnMoreText.visibility = if (!minimized) VISIBLE else GONE
            binding.adIndicatorText.visibility = if (!minimized) VISIBLE else GONE
            binding.adIndicatorTextMini.visibility = if (minimized) VISIBLE else GONE
            // Without this, onMeasure would not run again and the height would stay as it was.
            requestLayout()
        }

    fun setLearnMore(url: String?) {
        // An empty url hides the link but still gets a listener, while null also hides it and
        // keeps any listener set earlier.
        binding.learnMoreText.visibility = if (url.isNullOrEmpty()) GONE else VISIBLE
        url?.let {
            binding.learnMoreText.setOnClickListener {
                val intent = Intent(context, BrowserController::class.java)
                // The url travels under the "url" extra.
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
        }
    }

    fun start() {
        visibility = View.VISIBLE
    }

    fun stop() {
        visibility = View.GONE
    }
}
