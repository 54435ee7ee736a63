/*
 * Lays out a video tile that always keeps a 1.802:1 width-to-height ratio and scales its contents
 * against a 214px-high baseline. onMeasure fits the tile into the offered size and stores scale
 * and strokeWidth. The one-shot pre-draw block in init then uses those values to build the border
 * and to size the thumbnail, header, titles and play icon. setData fills the text and loads the
 * thumbnail after measurement, and setProgress shows or hides the progress bar.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixPlaylistShowVideoTileBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class PlaylistTileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = RemixPlaylistShowVideoTileBinding.inflate(LayoutInflater.from(context), this)
    private var watchedState = false
    /**
     * Divides pixel sizes into text sizes, which setTextSize reads as scaled units rather than
     * pixels.
     */
    private val density = resources.displayMetrics.density
    /**
     * Border thickness in pixels, set in onMeasure as ceil(scale): scale 1.5 gives 2, and a zero
     * height gives 0.
     */
    private var strokeWidth = 0
    /**
     * Ratio of the measured height to 214. It stays 0 until the first onMeasure, so code that
     * reads it must run after measurement.
     */
    private var scale = 0f

    var isWatched: Boolean
        get() {
            return watchedState
        }
        set(watched) {
            watchedState = watched
            // The checkmark is shown only for a watched tile that is not selected at the moment
            // this property is written.
            binding.showVideoTileCheckmarkIcon.visibility = if (watchedState && !isSelected) VISIBLE else GONE
        }

    init {
        setFontRes(binding.showVideoTileTitle1, "avenir_med")
        setFontRes(binding.showVideoTileTitle2, "avenir_med")
        setFontRes(binding.showVideoTileCategoryTitle, "avenir_demi")
        clipChildren = false
        clipToPadding = false

        // doOnPreDraw runs once, before the first draw, so scale and strokeWidth already hold
        // values from onMeasure; later re-measures do not re-run this block.
        doOnPreDraw {
            setBackgroundStates()
            val set = ConstraintSet()
            set.clone(this)
            // At scale 1.5 the thumbnail card becomes 66x66 px and is shifted 22.5 px right and
            // down.
            set.constrainHeight(R.id.thumbnailCard, (44.toFloat() * scale).toInt())
            set.constrainWidth(R.id.thumbnailCard, (44.toFloat() * scale).toInt())
            set.setTranslationY(R.id.thumbnailCard, 15.toFloat() * scale)
            set.setTranslationX(R.id.thumbnailCard, 15.toFloat() * scale)
            set.constrainHeight(R.id.playlistHeaderBlock, (7.toFloat() * scale).roundToInt())
            binding.showVideoTileTitle1.textSize = 14 * scale / density
            binding.showVideoTileTitle2.textSize = 20 * scale / density
            // Horizontal text padding rounded up: scale 1.5 gives ceil(30.0) = 30 px on each side
            // of both titles.
            val tintFactor = Math.ceil((20 * scale).toDouble()).toInt()
            binding.showVideoTileTitle1.setPadding(tintFactor, 0, tintFactor, 0)
            binding.showVideoTileTitle2.setPadding(tintFactor, 0, tintFactor, 0)
            set.setTranslationY(R.id.playlistHeader, -29.toFloat() * scale)
            binding.showVideoTileCategoryTitle.textSize = 20 * scale / density
            // Adding strokeWidth keeps the play icon clear of the border that setBackgroundStates
            // draws.
            set.setTranslationX(binding.showVideoTilePlayIcon.id, 6.toFloat() * scale + strokeWidth)
            set.setTranslationY(binding.showVideoTilePlayIcon.id, 20.toFloat() * scale)
            set.applyTo(this)
        }
    }

    /**
     * Builds the border only, with no fill, at the current strokeWidth, so it must run after a
     * measure pass has set that value.
     */
    fun setBackgroundStates() {
        val borderStroke = GradientDrawable()
        borderStroke.setStroke(strokeWidth, 0xff8e8e8e.toInt())
        borderStroke.shape = GradientDrawable.RECTANGLE

        val focusStroke = GradientDrawable()
        focusStroke.setStroke(strokeWidth, 0xffffffff.toInt())
        focusStroke.shape = GradientDrawable.RECTANGLE

        val backgrounds = StateListDrawable()

        backgrounds.addState(intArrayOf(android.R.attr.state_selected), focusStroke)
        backgrounds.addState(intArrayOf(android.R.attr.state_pressed), focusStroke)
        // StateListDrawable uses the first state set that matches, so this empty set must stay
        // last as the fallback; a selected or pressed tile gets the white stroke and any other
        // tile gets the grey one.
        backgrounds.addState(intArrayOf(), borderStroke)

        background = backgrounds
        // Padding by the stroke width keeps the children inside the border.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both spec sizes are read as upper bounds whatever their mode, and the tile shrinks one
        // side to keep the ratio.
        var w = MeasureSpec.getSize(widthMeasureSpec)
        var h = MeasureSpec.getSize(heightMeasureSpec)
        // Example: a 400x214 spec gives 400 / 1.802 = 222 > 214, so width becomes round(214 * 1.802) = 386 and
        // height stays 214.
        val scaledH = w / 1.802f
        if (scaledH > h) {
            w = (h * 1.802f).roundToInt()
        } else {
            h = scaledH.roundToInt()
        }

        scale = h / 214f // 214px baseline height
        strokeWidth = ceil(1 * scale).toInt()
        // Passing EXACTLY specs makes the children lay out against the adjusted size and not the
        // size that was offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    fun setData(thumbnailUrl: String, text1: String, text2: String, categoryHeaderType: CategoryHeaderType, duration: Long) {
        binding.showVideoTileTitle1.text = text1
        binding.showVideoTileTitle2.text = text2
        // The duration sets the bar's range, so setProgress needs positions in the same unit.
        binding.showVideoTileProgress.max = duration.toInt()
        binding.showVideoTileCategoryTitle.text = when (categoryHeaderType) {
                CategoryHeaderType.FIRST_LATEST -> "Latest Episodes"
                CategoryHeaderType.ALL_EPISODES -> "All episodes"
                // NONE leaves the category title empty.
                CategoryHeaderType.NONE -> ""
            }
        // load the thumbnail once the view has been measured
        doOnPreDraw {
            setImageUrl(binding.showVideoTileThumbnailImg, thumbnailUrl, null, binding.showVideoTileThumbnailImg.measuredWidth, 0, false)
        }
    }

    fun setProgress(progress: Long) {
        // Zero or a negative position hides the bar, and the last progress value stays on it.
        if (progress > 0) {
            binding.showVideoTileProgress.progress = progress.toInt()
            binding.showVideoTileProgress.visibility = VISIBLE
        } else {
            binding.showVideoTileProgress.visibility = GONE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        with(binding) {
            // The play icon is visible only while the tile is selected.
            showVideoTilePlayIcon.visibility = if (selected) View.VISIBLE else View.GONE
        }
    }

    enum class CategoryHeaderType {
        FIRST_LATEST, ALL_EPISODES, NONE
    }
}
