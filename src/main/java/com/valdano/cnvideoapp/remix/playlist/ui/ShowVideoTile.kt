/*
 * Video tile that keeps the same 1.802 ratio and derives a scale from its measured height. It
 * sizes and offsets its title, category, progress, play and checkmark children in proportion to
 * that scale. onMeasure must run before the first pre-draw callback, because that callback reads
 * scale and borderWidth to build the border and apply a ConstraintSet. setData fills the texts and
 * the progress maximum and defers the thumbnail load. setProgress, setSelected and setWatched then
 * toggle child visibility.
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
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixPlaylistShowVideoTileBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class ShowVideoTile : ConstraintLayout {

    /**
     * Kept apart from the view's selected state; setWatched combines both to decide whether the
     * checkmark shows.
     */
    private var isWatched: Boolean = false
    /**
     * Zero until the first onMeasure, so anything reading it earlier gets zero-sized values.
     */
    private var scale = 0f
    /**
     * Recomputed on every measure; read by setBackgroundStates and by the play-icon offset.
     */
    internal var borderWidth = 0

    private val binding: RemixPlaylistShowVideoTileBinding =
        RemixPlaylistShowVideoTileBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Dividing pixel sizes by density gives the sp unit setTextSize(Float) expects, exact when the
     * user's font scale is 1.
     */
    private val density: Float = resources.displayMetrics.density

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.showVideoTileTitle1.setFontRes("avenir_med")
        binding.showVideoTileTitle2.setFontRes("avenir_med")
        binding.showVideoTileCategoryTitle.setFontRes("avenir_demi")
        clipChildren = false
        clipToPadding = false
        // Runs once, after the first layout, so scale and borderWidth hold measured values. Later
        // size changes update scale, but this block is not re-run.
        OneShotPreDrawListener.add(this, Runnable {
            setBackgroundStates()
            val set = ConstraintSet()
            set.clone(this)

            // Sizes come from a design 214 pixels tall. At height 107 the scale is 0.5, so the
            // checkmark is 22 by 22 pixels and shifted 7.5 pixels right and down.
            set.constrainHeight(R.id.showVideoTileCheckmarkIcon, (44f * scale).toInt())
            set.constrainWidth(R.id.showVideoTileCheckmarkIcon, (44f * scale).toInt())
            set.setTranslationY(R.id.showVideoTileCheckmarkIcon, 15f * scale)
            set.setTranslationX(R.id.showVideoTileCheckmarkIcon, 15f * scale)

            set.constrainHeight(R.id.showVideoTileProgress, (7 * scale).roundToInt().toInt())
            binding.showVideoTileTitle1.setTextSize(14 * scale / density)

            binding.showVideoTileTitle2.setTextSize(20f * scale / density)
            val padding = ceil(20f * scale).toInt()
            binding.showVideoTileTitle1.setPadding(padding, 0, padding, 0)
            binding.showVideoTileTitle2.setPadding(padding, 0, padding, 0)

            // A negative translation lifts the category title above its constrained position, by
            // 29 pixels at scale 1.
            set.setTranslationY(binding.showVideoTileCategoryTitle.id, -29 * scale)
            binding.showVideoTileCategoryTitle.setTextSize(20f * scale / density)

            // The offset includes borderWidth to match the padding inset that setBackgroundStates
            // applies.
            set.setTranslationX(binding.showVideoTilePlayIcon.id, 6 * scale + borderWidth)
            set.setTranslationY(binding.showVideoTilePlayIcon.id, 20f * scale)
            // applyTo writes the edited constraints back onto the children. Without it, only the
            // direct setPadding and setTextSize calls would take effect.
            set.applyTo(this)
        })
    }

    fun setData(
        thumbnailUrl: String,
        text1: String,
        text2: String,
        categoryHeaderType: HeaderCategoryType,
        duration: Long
    ) {
        binding.showVideoTileTitle1.text = text1
        binding.showVideoTileTitle2.text = text2
        // The bar's maximum is the duration converted to Int; setProgress values must use the same
        // unit.
        binding.showVideoTileProgress.max = duration.toInt()

        val categoryTitle = when (categoryHeaderType) {
            HeaderCategoryType.FIRST_LATEST -> "Latest Episodes"
            HeaderCategoryType.ALL_EPISODES -> "All episodes"
            // NONE sets empty text, so the title view keeps its place but shows nothing.
            HeaderCategoryType.NONE -> ""
        }
        binding.showVideoTileCategoryTitle.text = categoryTitle

        // Deferred so the thumbnail child's measuredWidth has been set when it is passed as the
        // requested width.
        OneShotPreDrawListener.add(this, Runnable {
            setImageUrl(
                binding.showVideoTileThumbnailImg,
                thumbnailUrl,
                null,
                binding.showVideoTileThumbnailImg.measuredWidth,
                0,
                false
            )
        })
    }

    fun setProgress(progress: Long) {
        // Zero or negative progress hides the bar completely (GONE), e.g. for an unstarted video.
        if (progress > 0) {
            binding.showVideoTileProgress.progress = progress.toInt()
            binding.showVideoTileProgress.visibility = View.VISIBLE
        } else {
            binding.showVideoTileProgress.visibility = View.GONE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Only the play icon follows selection here; the checkmark is not recomputed until the
        // next setWatched call.
        binding.showVideoTilePlayIcon.visibility = if (selected) View.VISIBLE else View.GONE
    }

    fun isWatched(): Boolean = isWatched

    fun setWatched(watched: Boolean) {
        isWatched = watched
        // The checkmark needs both watched and not selected; a watched tile that is selected hides
        // it.
        binding.showVideoTileCheckmarkIcon.visibility = if (isWatched && !isSelected) View.VISIBLE else View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        var measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (measuredWidth / 1.802f > measuredHeight) {
            measuredWidth = (measuredHeight * 1.802f).roundToInt()
        } else {
            measuredHeight = (measuredWidth / 1.802f).roundToInt()
        }
        // Scale relative to a reference tile height of 214
        scale = measuredHeight / 214f
        // Same ceil rule as the border: height 321 gives scale 1.5 and a 2-pixel border.
        borderWidth = ceil(1 * scale).toInt()

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setBackgroundStates() {
        val borderWidth = this.borderWidth
        val borderUnselected = GradientDrawable()
        borderUnselected.setStroke(borderWidth, -0x717172)
        borderUnselected.shape = GradientDrawable.RECTANGLE

        val borderSelected = GradientDrawable()
        borderSelected.setStroke(borderWidth, -1)
        borderSelected.shape = GradientDrawable.RECTANGLE

        val states = StateListDrawable()
        // StateListDrawable uses the first matching entry, so selected or pressed picks
        // borderSelected. The empty set catches every other state and must stay last.
        states.addState(intArrayOf(android.R.attr.state_selected), borderSelected)
        states.addState(intArrayOf(android.R.attr.state_pressed), borderSelected)
        states.addState(intArrayOf(), borderUnselected)
        background = states
        val domain = this.borderWidth
        // Padding equal to the stroke keeps children inside the drawn border.
        setPadding(domain, domain, domain, domain)
    }

    enum class HeaderCategoryType {
        FIRST_LATEST, ALL_EPISODES, NONE
    }
}
