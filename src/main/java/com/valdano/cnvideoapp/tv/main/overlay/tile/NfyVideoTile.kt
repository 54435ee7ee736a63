/*
 * Builds a fixed-size playlist tile that shows season and episode text, a character image, a
 * thumbnail and a progress bar, with a border on the content wrapper that turns white while the
 * view is selected. setData fills the text and the progress maximum, then waits for the next
 * pre-draw, when the thumbnail has been measured, to call loadImages. loadImages requests both
 * images, then resizes and shifts the character image through a ConstraintSet. setProgress and the
 * two flag properties only toggle visibility of the progress bar and labels. Call setData before
 * setProgress so the bar's maximum is already in place.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.playlist_nfy_video_tile.view.*
import kotlin.math.roundToInt

class NfyVideoTile @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stroke thickness rounded up to whole pixels, for example SCALE 1.5 gives ceil(4.5) = 5; the
     * same value sets both strokes and the padding.
     */
    private var borderWidth = Math.ceil((3 * SCALE).toDouble()).toInt()
    private val characterImgWidth = 147 * SCALE
    private val characterImgHeight = 162 * SCALE

    init {
        LayoutInflater.from(context).inflate(R.layout.playlist_nfy_video_tile, this, true)
        setFontRes(showVideoTileTitle1, "avenir_med")
        setFontRes(showVideoTileTitle2, "avenir_med")
        // With clipping off, children can draw outside this layout's bounds, such as the character
        // image after its negative translation.
        clipChildren = false
        clipToPadding = false
        initBackground()
    }

    private fun initBackground() {
        val clearBg = GradientDrawable()
        clearBg.setColor(Color.TRANSPARENT)
        clearBg.setStroke(borderWidth, Color.TRANSPARENT)
        clearBg.shape = GradientDrawable.RECTANGLE

        val whiteBg = GradientDrawable()
        whiteBg.setColor(Color.TRANSPARENT)
        whiteBg.setStroke(borderWidth, Color.WHITE)
        whiteBg.shape = GradientDrawable.RECTANGLE

        val states = StateListDrawable()
        // StateListDrawable uses the first state that matches, and the empty state set matches
        // everything, so the selected state must be added first.
        states.addState(intArrayOf(android.R.attr.state_selected), whiteBg)
        states.addState(intArrayOf(), clearBg)

        mainContentBackgroundWrapper.background = states

        // Pads the children by the border width on the left, top and right, and leaves the bottom
        // edge flush.
        setPadding(borderWidth, borderWidth, borderWidth, 0)
    }

    fun setData(characterImgUrl: String, thumbnailUrl: String, seasonInfo: String, episodeInfo: String, duration: Long) {
        showVideoTileTitle1.text = seasonInfo
        showVideoTileTitle2.text = episodeInfo

        // The duration is narrowed to Int, and the values later passed to setProgress must use the
        // same unit.
        nfyVideoTileProgress.max = duration.toInt()

        // Images are loaded once laid out so the thumbnail's measured width is known
        OneShotPreDrawListener.add(this) {
            loadImages(characterImgUrl, thumbnailUrl)
        }
    }

    private fun loadImages(characterImgUrl: String, thumbnailUrl: String) {
        // At SCALE 1 this gives ceil(130.389) = 131 wide and ceil(143.694) = 144 high.
        val width = Math.ceil((characterImgWidth * 0.887F).toDouble()).toInt()
        val height = Math.ceil((characterImgHeight * 0.887F).toDouble()).toInt()

        setImageUrl(nfyVideoTileCharacterImg, characterImgUrl, null, width, 0, false)
        // measuredWidth is only valid because this runs at pre-draw, after measuring.
        setImageUrl(nfyVideoTileThumbnailImg, thumbnailUrl, null, nfyVideoTileThumbnailImg.measuredWidth, 0, false)

        // clone copies the current constraints, so applyTo changes only the character image's size
        // and translation.
        val set = ConstraintSet()
        set.clone(this)
        val constrainW = width
        val constrainH = height
        set.constrainWidth(com.valdano.cnvideoapp.R.id.nfyVideoTileCharacterImg, constrainW)
        set.constrainHeight(com.valdano.cnvideoapp.R.id.nfyVideoTileCharacterImg, constrainH)
        // The shift uses the unshrunk width: at SCALE 1 it is -147 × 0.0853 ≈ -12.5 px, which
        // moves the image to the left.
        set.setTranslationX(com.valdano.cnvideoapp.R.id.nfyVideoTileCharacterImg, -characterImgWidth * 0.0853F)
        set.applyTo(this)
    }

    fun setBgColor(color: Int) {
        mainContentBackground.setBackgroundColor(color)
    }

    fun setProgress(progress: Long) {
        // Zero or negative progress hides the bar instead of showing it empty.
        if(progress > 0) {
            nfyVideoTileProgress.progress = progress.toInt()
            nfyVideoTileProgress.visibility = View.VISIBLE
        } else {
            nfyVideoTileProgress.visibility = View.GONE
        }
    }

    var isPlaying = false
        set(value) {
            field = value
            // GONE also removes the label from layout, so the surrounding constraints reflow.
            nowwatchingLabel.visibility = if (field) View.VISIBLE else View.GONE
        }

    var showUnlockedIcon = false
        set(value) {
            field = value
            unlockedLabel.visibility = if (value) View.VISIBLE else View.GONE
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent specs are ignored, and the tile is always exactly 326 × 174 scaled and rounded,
        // for example 489 × 261 at SCALE 1.5.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((326 * SCALE).roundToInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((174 * SCALE).roundToInt(), View.MeasureSpec.EXACTLY))
    }
}
