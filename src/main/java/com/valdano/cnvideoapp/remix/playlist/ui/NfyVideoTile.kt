/*
 * NfyVideoTile is a fixed-aspect tile that shows a character image, a thumbnail, a title, a
 * progress bar, a play icon and a watched checkmark. onMeasure forces the 1.942:1 shape and
 * derives scale and borderWidth from the final height. The pre-draw block in init then uses scale
 * to size the margins, icons, translations and text. setData and setBgColor also wait for the next
 * pre-draw, so they see measured widths and the computed borderWidth. Selection shows the play
 * icon and gives the state-list background its white border.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixPlaylistNfyVideoTileBinding
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class NfyVideoTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The children are inflated straight into this tile, which lets ConstraintSet.clone(this)
     * address them by ID.
     */
    private val binding = RemixPlaylistNfyVideoTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * setTextSize(Float) and setLineSpacing take scaled units, so pixel sizes below are divided by
     * this.
     */
    private val density = resources.displayMetrics.density

    var isWatched: Boolean = false
        set(value) {
            field = value
            // This is only checked when isWatched is assigned, and the checkmark shows only for a
            // watched tile that is not selected.
            binding.nfyVideoTileCheckmarkIcon.visibility = if ( isWatched && !isSelected ) VISIBLE else GONE
        }
    /**
     * This is height / 209, written in onMeasure, and stays 0 until the first measure.
     */
    private var scale = 0f
    private var borderWidth = 0

    init {
        setFontRes(binding.nfyVideoTileTitle, "avenir_med")
        clipChildren = false
        clipToPadding = false

        // Size and position the children from the scale computed in onMeasure
        doOnPreDraw {
            // With scale 1, the background gets a 12 px margin on every side.
            val translation = floor(scale * 12).toInt();
            val set1 = ConstraintSet()
            set1.clone(this)

            set1.setMargin(R.id.nfyVideoTileBackground, ConstraintSet.TOP, translation);
            set1.setMargin(R.id.nfyVideoTileBackground, ConstraintSet.BOTTOM, translation);
            set1.setMargin(R.id.nfyVideoTileBackground, ConstraintSet.START, translation);
            set1.setMargin(R.id.nfyVideoTileBackground, ConstraintSet.END, translation);

            // This reads the image's laid-out size, so it only works after layout. A 100 px wide
            // image becomes 101 px wide and shifts about 10.6 px left.
            set1.constrainHeight(R.id.nfyVideoTileCharacterImg, ceil(binding.nfyVideoTileCharacterImg.height * 1.007f).toInt())
            set1.constrainWidth(R.id.nfyVideoTileCharacterImg, ceil(binding.nfyVideoTileCharacterImg.width * 1.007f).toInt())
            set1.setTranslationX(R.id.nfyVideoTileCharacterImg, -(binding.nfyVideoTileCharacterImg.width * 1.007f  * 0.1053f) )

            // With scale 1, the checkmark is a 44 px square, pushed 15 px right and 15 px down.
            set1.constrainHeight(R.id.nfyVideoTileCheckmarkIcon, (44 * scale).toInt())
            set1.constrainWidth(R.id.nfyVideoTileCheckmarkIcon, (44 * scale).toInt())
            set1.setTranslationY(R.id.nfyVideoTileCheckmarkIcon, 15 * scale)
            set1.setTranslationX(R.id.nfyVideoTileCheckmarkIcon, 15 * scale)

            set1.constrainHeight(R.id.nfyVideoTileProgress, (6 * scale).roundToInt())
            // The play icon is moved past the border stroke plus 6 scaled pixels.
            set1.setTranslationX(binding.nfyVideoTilePlayIcon.id, 6 * scale + borderWidth)
            set1.setTranslationY(binding.nfyVideoTilePlayIcon.id, 20 * scale )

            set1.applyTo(this)
            // With scale 1 and density 2, the text is 7 sp, which is about 14 px.
            binding.nfyVideoTileTitle.setTextSize(14 * scale / density)
            binding.nfyVideoTileTitle.setLineSpacing((8 * scale) / density, 1f)
            val padding = ceil(12 * scale).toInt()
            binding.nfyVideoTileTitle.setPadding(padding, 0, padding, 0)
        }
    }


    /**
     * Duration becomes the progress maximum after truncation by toInt, so setProgress values must
     * use the same units. Images load at the next pre-draw so their widths are known, with height
     * passed as 0.
     */
    fun setData(characterImgUrl: String, thumbnailUrl: String, title: String, duration: Long) {
        binding.nfyVideoTileTitle.text = title
        binding.nfyVideoTileProgress.setMax(duration.toInt())
        this.doOnPreDraw {
            setImageUrl(binding.nfyVideoTileCharacterImg, characterImgUrl, null, binding.nfyVideoTileCharacterImg.width, 0, false)
            setImageUrl(binding.nfyVideoTileThumbnailImg, thumbnailUrl, null, binding.nfyVideoTileThumbnailImg.measuredWidth, 0, false)
        }
    }

    /**
     * The background is built at the next pre-draw so it uses the borderWidth from onMeasure. The
     * unselected stroke matches the fill color, so only the selected or pressed state shows a
     * visible white border.
     */
    fun setBgColor(@ColorInt color: Int) {
        this.doOnPreDraw {
            setBackgroundStates(selectedColor = color)
        }
        invalidate()
    }

    fun setProgress(progress: Long) {
        // Zero or negative progress hides the bar instead of showing an empty one.
        if(progress > 0) {
            binding.nfyVideoTileProgress.setProgress(progress.toInt())
            binding.nfyVideoTileProgress.visibility = VISIBLE
        } else {
            binding.nfyVideoTileProgress.visibility = GONE
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The background's selected state follows from super.setSelected, while the play icon is
        // toggled by hand here.
        binding.nfyVideoTilePlayIcon.visibility = if (selected) VISIBLE else GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // If width / 1.942 exceeds the height, the width becomes height * 1.942; otherwise the
        // height becomes width / 1.942. Width 1000 and height 209 give width 406, scale 1 and
        // borderWidth 4.
        val aspectRatio = 1.942f
        val webRatio = width / aspectRatio
        if (webRatio > height) {
            width = (height * aspectRatio).roundToInt()
        } else {
            height = webRatio.roundToInt()
        }



        // A height of 209 gives scale 1 and borderWidth 4. A height of 100 gives scale about 0.478
        // and borderWidth 2.
        scale = height / 209f
        borderWidth = ceil(4 * scale).toInt()

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    fun setBackgroundStates(@ColorInt selectedColor: Int) {

        val backgroundShape = GradientDrawable()
        backgroundShape.setColor(selectedColor)
        backgroundShape.setStroke(borderWidth, selectedColor)
        backgroundShape.shape = GradientDrawable.RECTANGLE

        val backgroundShapeSelected = GradientDrawable()
        backgroundShapeSelected.setColor(selectedColor)
        backgroundShapeSelected.setStroke(borderWidth,  Color.WHITE)
        backgroundShapeSelected.shape = GradientDrawable.RECTANGLE


        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first matching entry, so selected wins over pressed, and the
        // empty state set catches everything else.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), backgroundShapeSelected)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), backgroundShapeSelected)
        stateListDrawable.addState(IntArray(0), backgroundShape)

        background = stateListDrawable
        // Padding equal to the stroke keeps the children inside the border.
        setPadding(borderWidth, borderWidth,borderWidth,borderWidth)
    }
}
