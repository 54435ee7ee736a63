/*
 * Abstract ConstraintLayout tile that sizes its character image, background and optional badge
 * from dimensions given by subclasses, and paints a background that changes with state. setup
 * clones the current constraints, applies those sizes, lets the subclass add its own through
 * setConstraints, then applies the set. It runs once from a one-shot pre-draw listener and again
 * on each setData call. onMeasure forces the tile to containerWidth by containerHeight. Selection
 * changes the badge, which shows only on Cartoonito tiles that are not selected.
 */
package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import kotlin.math.floor
import kotlin.math.roundToInt

abstract class ShowTile @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract val tileHeight: Int
    abstract val tileWidth: Int
    abstract val tileBgWidth: Int
    abstract val tileBgHeight: Int
    abstract val showBadgeUI: ImageView?
    abstract val showTileCharacterImgUI: SimpleDraweeView
    abstract val showTileBackgroundUI: View
    abstract val containerHeight: Int
    abstract val containerWidth: Int

    abstract fun setConstraints()
    abstract fun setBackgroundStates(@ColorInt selectedColor: Int)

    open val scale = SCALE
    protected val density = DENSITY
    /**
     * With scale 1.5 this is floor(3.0) = 3.
     */
    open val borderWidth = floor(scale.times(2)).toInt()
    protected val currentSet = ConstraintSet()

    init {
        clipChildren = false
        clipToPadding = false

        // Deferring setup to the first pre-draw means it reads the subclass's abstract sizes and
        // views after the subclass has been constructed.
        OneShotPreDrawListener.add(this) {
            setup()
        }
    }

    protected fun setup() {
        setProperties()
        // Cloning keeps the children's existing constraints, so only the values set below change.
        currentSet.clone(this)

        // The image loses one border on each side: tileHeight 100 with borderWidth 3 gives 94.
        currentSet.constrainHeight(showTileCharacterImgUI.id, tileHeight.minus(borderWidth * 2))
        currentSet.constrainWidth(showTileCharacterImgUI.id, tileWidth.minus(borderWidth * 2))

        currentSet.constrainHeight(showTileBackgroundUI.id, tileBgHeight)
        currentSet.constrainWidth(showTileBackgroundUI.id, tileBgWidth)
        showBadgeUI?.apply {
            // The badge is 42 scaled and rounded, 63 at scale 1.5, and shifted up and left by 16
            // and 10 scaled.
            currentSet.constrainWidth(id, 42f.times(scale).roundToInt())
            currentSet.constrainHeight(id, 42f.times(scale).roundToInt())
            currentSet.setTranslationX(id, -16 * scale)
            currentSet.setTranslationY(id, -10 * scale)
        }
        // Runs after the base sizes, so subclass constraints can override them before applyTo.
        setConstraints()

        currentSet.applyTo(this)
    }

    open fun setProperties() {
        showTileCharacterImgUI.setPadding(0, 0, 0, borderWidth)
    }

    open var isCartoonito = false

    /**
     * Reruns the whole layout, then hands the color to the subclass's background states.
     */
    open fun setData(characterImgUrl: String, @ColorInt color: Int, numberOfUnwatchedVideos: Int) {

        setup()

        setBackgroundStates(color)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newWidthMeasureSpec = widthMeasureSpec
        var newHeightMeasureSpec = heightMeasureSpec

        // The parent's measure specs are discarded, so the tile always measures exactly the
        // container size.
        newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY)
        newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY)

        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    protected fun setBackgroundStates(defaultColor: Int, selColor: Int, selectedStroke: Int, defaultStroke: Int, defaultStrokeColor: Int,
                                      selectedStokeColor: Int = Color.BLACK,
                                      focusedStrokeColor: Int = Color.WHITE) {
        // Cartoonito tiles draw oval backgrounds in all three states.
        val isCircle = isCartoonito

        // Default
        val defBackgroundGradient = GradientDrawable()
        defBackgroundGradient.setColor(defaultColor)
        defBackgroundGradient.setStroke(defaultStroke, defaultStrokeColor)
        defBackgroundGradient.shape = if (isCircle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE

        // Selected
        val selBackgroundGradient = GradientDrawable()
        selBackgroundGradient.setColor(selColor)
        // The selected and focused states both stroke at borderWidth.
        selBackgroundGradient.setStroke(borderWidth, selectedStokeColor)
        selBackgroundGradient.shape = if (isCircle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE

        // Focused
        val focusedBackgroundGradient = GradientDrawable()
        focusedBackgroundGradient.setColor(defaultColor)
        focusedBackgroundGradient.setStroke(borderWidth, focusedStrokeColor)
        focusedBackgroundGradient.shape = if (isCircle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE


        val listDrawable = StateListDrawable()
        // StateListDrawable uses the first state that matches, so focus wins over selection, and
        // the empty set added last is the fallback.
        listDrawable.addState(intArrayOf(android.R.attr.state_focused), focusedBackgroundGradient)
        listDrawable.addState(intArrayOf(android.R.attr.state_selected), selBackgroundGradient)
        listDrawable.addState(intArrayOf(), defBackgroundGradient)

        showTileBackgroundUI.background = listDrawable

        // Padding by the border width keeps the background's content inside the stroke.
        showTileBackgroundUI.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        showBadgeUI?.apply {
            // this@ShowTile is needed because inside apply, this is the badge view.
            visibility = if (isCartoonito && !this@ShowTile.isSelected) View.VISIBLE else View.GONE
        }
    }
}
