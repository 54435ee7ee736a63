/*
 * Lays out a video tile with a character image, thumbnail, logo, title, progress bar, watched
 * checkmark and play icon, with width and height kept at a ratio of 1.942. onMeasure fixes the
 * size and derives scale (height over 209) and strokeWidth, and the rest of the class reads those
 * values. For that reason, the layout changes in init, the background from setBgColor and the
 * image requests in setData all wait for doOnPreDraw, which runs after measuring. Selection shows
 * the play icon and turns the outline white, while setProgress shows or hides the bar.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RemixPlaylistNfyVideoTileBinding
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class PlaylistVideoTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyles: Int = 0
) : ConstraintLayout(context, attrs, defStyles) {

    private val binding: RemixPlaylistNfyVideoTileBinding = RemixPlaylistNfyVideoTileBinding.inflate(
        LayoutInflater.from(context),
        this
    )
    private val density: Float = context.resources.displayMetrics.density
    /**
     * Stays 0 until the first onMeasure, so any size derived from it before then comes out as
     * zero.
     */
    private var scale = 0f
    private var strokeWidth = 0

    var isWatched = false
        set(value) {
            field = value

            // The checkmark only appears for a tile that is watched and not selected, judged by
            // the selection state at the moment isWatched is assigned.
            binding.nfyVideoTileCheckmarkIcon.visibility = if(field && !isSelected) View.VISIBLE else View.GONE
        }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        // The play icon follows selection here, and the outline follows selection through the
        // state_selected entry in setBackgroundStates.
        binding.nfyVideoTilePlayIcon.visibility = if(selected) View.VISIBLE else View.GONE
    }

    init {
        AppUtils.setFontRes(binding.nfyVideoTileTitle, "avenir_med")

        clipChildren = false
        clipToPadding = false

        doOnPreDraw {
            // For example, a scale of 2 gives a 24 px margin on every side of video_ad_holder.
            val videoMargin = floor(scale * 12.0f).toInt()
            val constraints = ConstraintSet()
            constraints.clone(this)
            constraints.setMargin(R.id.video_ad_holder, ConstraintSet.START, videoMargin)
            constraints.setMargin(R.id.video_ad_holder, ConstraintSet.END, videoMargin)
            constraints.setMargin(R.id.video_ad_holder, ConstraintSet.BOTTOM, videoMargin)
            constraints.setMargin(R.id.video_ad_holder, ConstraintSet.TOP, videoMargin)

            val logoResize = 1.007f
            // The thumbnail is sized from the character image's laid-out size, enlarged by
            // logoResize; a 200x150 image gives ceil(201.4) x ceil(151.05) = 202x152.
            constraints.constrainHeight(R.id.thumbnail,
                ceil((binding.nfyVideoTileCharacterImg.height * logoResize).toDouble()).toInt())
            constraints.constrainWidth(R.id.thumbnail,
                ceil((binding.nfyVideoTileCharacterImg.width * logoResize).toDouble()).toInt())

            // With a 200 px wide character image, this shifts the thumbnail left by 200 * 1.007 *
            // 0.1053, which is about 21.2 px.
            val logoScale = (binding.nfyVideoTileCharacterImg.width * logoResize) * 0.1053f
            constraints.setTranslationX(R.id.thumbnail, -logoScale)

            constraints.constrainHeight(R.id.logo, (44.0f * scale).toInt())
            constraints.constrainWidth(R.id.logo, (44.0f * scale).toInt())
            constraints.setTranslationY(R.id.logo, 15.0f * scale)
            constraints.setTranslationX(R.id.logo, 15.0f * scale)
            constraints.constrainHeight(R.id.progress_bar, (6.0f * scale).roundToInt())
            // Adds strokeWidth to the 6 * scale offset, so a scale of 2 with an 8 px stroke gives
            // 12 + 8 = 20 px.
            constraints.setTranslationX(
                binding.nfyVideoTilePlayIcon.id,
                (6.0f * scale) + strokeWidth
            )
            constraints.setTranslationY(binding.nfyVideoTilePlayIcon.id, (20.0f * scale))
            constraints.applyTo(this)

            binding.nfyVideoTileTitle.textSize = 14 * scale / density
            binding.nfyVideoTileTitle.setLineSpacing(8 * scale / density, 1F)

            // Only horizontal padding is set, rounded up; a scale of 1.5 gives 18 px on each side.
            val titlePadding = ceil((12.0f * scale).toDouble()).toInt()
            binding.nfyVideoTileTitle.setPadding(titlePadding, 0, titlePadding, 0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var currentWidth = MeasureSpec.getSize(widthMeasureSpec)
        var currentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val idealHeight = currentWidth / 1.942f
        if (idealHeight > currentHeight) {
            currentWidth = (currentHeight.toFloat() * 1.942f).roundToInt()
        } else {
            currentHeight = idealHeight.roundToInt()
        }

        // Sizes are scaled relative to a 209px design height
        scale = currentHeight.toFloat() / 209.0f
        // A width of 1000 and a height of 600 give a height of round(514.9) = 515, a scale of
        // about 2.464 and a stroke of ceil(9.86) = 10.
        strokeWidth = ceil(scale * 4).toInt()

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY))
    }

    fun setBackgroundStates(bg : Int) {
        val outlineFocused = GradientDrawable()
        outlineFocused.setColor(bg)
        outlineFocused.setStroke(strokeWidth, bg)
        outlineFocused.shape = GradientDrawable.RECTANGLE

        val outlineSelected = GradientDrawable()
        outlineSelected.setColor(bg)
        outlineSelected.setStroke(strokeWidth, Color.WHITE)
        outlineSelected.shape = GradientDrawable.RECTANGLE

        val outline = StateListDrawable()
        // Selected and pressed share the white stroke. In every other state the stroke uses the
        // fill colour, so no separate border shows. The empty state goes last because the first
        // match wins.
        outline.addState(intArrayOf(android.R.attr.state_selected), outlineSelected)
        outline.addState(intArrayOf(android.R.attr.state_pressed), outlineSelected)
        outline.addState(intArrayOf(), outlineFocused)

        background = outline
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth)
    }

    fun setBgColor(bg: Int) {
        // Deferred so that strokeWidth comes from measurement. A call made after the first draw
        // waits for the next pre-draw pass, which invalidate prompts.
        doOnPreDraw {
            setBackgroundStates(bg)
        }
        invalidate()
    }

    fun setData(characterImgUrl: String, thumbnailUrl: String, title: String, durationMs: Long) {
        binding.nfyVideoTileTitle.text = title
        // The progress maximum is the duration in milliseconds, which matches the millisecond
        // values passed to setProgress.
        binding.nfyVideoTileProgress.max = durationMs.toInt()

        doOnPreDraw {
            // The character image is given its laid-out width and the thumbnail its measured
            // width, and both are only known after measuring.
            AppUtils.setImageUrl(
                binding.nfyVideoTileCharacterImg,
                characterImgUrl,
                null,
                binding.nfyVideoTileCharacterImg.width,
                0,
                false
            )
            AppUtils.setImageUrl(
                binding.nfyVideoTileThumbnailImg,
                thumbnailUrl,
                null,
                binding.nfyVideoTileThumbnailImg.measuredWidth,
                0,
                false
            )
        }
    }

    fun setProgress(timeMs: Long) {
        // A zero or negative time hides the bar instead of showing it empty.
        if(timeMs > 0L) {
            binding.nfyVideoTileProgress.progress = timeMs.toInt()
            binding.nfyVideoTileProgress.visibility = View.VISIBLE
        } else {
            binding.nfyVideoTileProgress.visibility = View.GONE
        }
    }
}
