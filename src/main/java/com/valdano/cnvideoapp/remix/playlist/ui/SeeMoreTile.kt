/*
 * SeeMoreTile is a header-style tile with a title and a total label, locked to a 1.802:1 shape.
 * Its sizes come from the shared SCALE, not from its measured height. Fonts and text sizes are set
 * at construction. The bottom margin, title width and background are applied at the first
 * pre-draw, after onMeasure has set borderWidth. The background is black with a grey border,
 * turning white only while pressed.
 */
package com.valdano.cnvideoapp.remix.playlist.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.RefactorShowListHeaderBinding
import kotlin.math.ceil
import kotlin.math.roundToInt

class SeeMoreTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal val binding = RefactorShowListHeaderBinding.inflate(LayoutInflater.from(context), this)
    internal val scale = SCALE
    private val density = resources.displayMetrics.density
    private var borderWidth = 0

    init {
        doOnPreDraw {
            setBackgroundStates()
            val set = ConstraintSet()
            set.clone(this)
            // With scale 1, the total gets a 24 px bottom margin and the title is 280 px wide.
            set.setMargin(binding.total.id, ConstraintSet.BOTTOM, (24 * scale).roundToInt())
            set.constrainWidth(binding.title.id, (280 * scale).roundToInt())
            set.applyTo(this)
        }
        setFontRes(binding.title, "avenir_demi")
        setFontRes(binding.total, "tt_norms")
        // Pixel sizes are divided by density because setTextSize(Float) takes scaled units.
        binding.total.setTextSize(33 * scale / density )
        binding.title.setTextSize(28 * scale / density)
    }

    fun setShowText(text: String) {
        binding.title.text = text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val aspectRatio = 1.802f
        val webRatio = width / aspectRatio
        // For example, width 900 and height 600 give a webRatio of about 499.4, which is under
        // 600, so the height becomes 499.
        if (webRatio > height) {
            width = (height * aspectRatio).roundToInt()
        } else {
            height = webRatio.roundToInt()
        }

        // ceil keeps the stroke at least 1 px for any positive scale.
        borderWidth = ceil(1 * scale).toInt()

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }


    fun setBackgroundStates() {

        val backgroundShape = GradientDrawable()
        backgroundShape.setColor(Color.BLACK)
        backgroundShape.setStroke(borderWidth, Color.parseColor("#8E8E8E"))
        backgroundShape.shape = GradientDrawable.RECTANGLE

        val backgroundShapeSelected = GradientDrawable()
        backgroundShapeSelected.setColor(Color.BLACK)
        backgroundShapeSelected.setStroke(borderWidth,  Color.WHITE)
        backgroundShapeSelected.shape = GradientDrawable.RECTANGLE


        val stateListDrawable = StateListDrawable()
        // There is no selected entry, so only the pressed state gets the white border.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), backgroundShapeSelected)
        stateListDrawable.addState(IntArray(0), backgroundShape)

        background = stateListDrawable
        // The padding keeps the children inside the stroke.
        setPadding(borderWidth, borderWidth,borderWidth,borderWidth)
    }
}
