package com.valdano.cnvideoapp.common.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Provides boilerplate for animating focusable tile UI elements.
 *
 * The expectation is that sub-classes of this layout will construct their tiles with XML,
 * and override the [setConstraints] abstract function so that the common code can update and set
 * constraints properly on those XML views.
 */
abstract class BaseTileLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    open val scale = AppUtils.SCALE
    /**
     * For example, a SCALE of 1.5 gives floor(3.0) = 3 px.
     */
    open val borderWidth: Int = floor(2 * scale).toInt()
    protected val density: Float = AppUtils.DENSITY

    protected val currentSet = ConstraintSet()

    /**
     * Exact width/height the layout is measured to
     */
    abstract val containerWidth: Int
    abstract val containerHeight: Int

    /**
     * Background box of the tile
     */
    abstract val showTileBackgroundUI: View

    /**
     * Height of the character images themselves
     */
    abstract val tileHeight: Int

    /**
     * Width of the character images themselves
     */
    abstract val tileWidth: Int

    /**
     * Size of the tile background
     */
    abstract val tileBgHeight: Int
    abstract val tileBgWidth: Int


    abstract val showBadgeUI: ImageView?

    /**
     * Image of the character on the tile
     */
    abstract val showTileCharacterImgUI: SimpleDraweeView

    open var isCartoonito: Boolean = false

    /**
     * Sets the sub-class specific constraints on [currentSet]; called from [setup].
     */
    abstract fun setConstraints()

    /**
     * Applies the background states for the given color.
     */
    abstract fun setBackgroundStates(color: Int)

    /**
     * Get certain UI elements set up for the animation states via the constraint layout.
     * [setConstraints] should be overridden to call the proper constraint methods on
     * [currentSet]
     */
    protected fun setup() {
        setProperties()

        // Copies the children's current constraints first, so anything not set below is kept.
        currentSet.clone(this)

        // The image is inset by the border on both sides. For example, tileHeight 200 with border
        // 3 gives 194.
        currentSet.constrainHeight(showTileCharacterImgUI.id, tileHeight - borderWidth * 2)
        currentSet.constrainWidth(showTileCharacterImgUI.id, tileWidth - borderWidth * 2)

        currentSet.constrainHeight(showTileBackgroundUI.id, tileBgHeight)
        currentSet.constrainWidth(showTileBackgroundUI.id, tileBgWidth)

        showBadgeUI?.run {
            // With SCALE 1.5 the badge is 63 px square, shifted 24 px left and 15 px up.
            val badgeSize = 42f
            currentSet.constrainWidth(id, (scale * badgeSize).roundToInt())
            currentSet.constrainHeight(id, (scale * badgeSize).roundToInt())
            currentSet.setTranslationX(id, -(scale * 16))
            currentSet.setTranslationY(id, -(scale * 10))
        }

        // Subclass constraints run after the common ones, so they can override them.
        setConstraints()

        currentSet.applyTo(this)

    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The badge shows only on Cartoonito tiles that are not selected.
        showBadgeUI?.visibility = if (isCartoonito && !isSelected) View.VISIBLE else View.GONE
    }

    protected fun setBackgroundStates(
        unfocusedColor: Int,
        focusedColor: Int,
        selectedColor: Int,
        unselectedWidth: Int,
        unselectedColor: Int,
        selectedBorderColor: Int = Color.BLACK,
        focusedBorderColor: Int = Color.WHITE
    ) {
        // Cartoonito tiles draw an oval background, all others a rectangle.
        val shape = when (isCartoonito) {
            true -> GradientDrawable.OVAL
            false -> GradientDrawable.RECTANGLE
        }
        val unfocusedGradient = GradientDrawable().apply {
            setColor(unfocusedColor)
            setStroke(unselectedWidth, unselectedColor)
            setShape(shape)
        }
        val focusedGradient = GradientDrawable().apply {
            // Focus changes only the stroke and keeps the unfocused fill. Selection fills with
            // focusedColor.
            setColor(unfocusedColor)
            setStroke(borderWidth, focusedBorderColor)
            setShape(shape)
        }
        val selectedGradient = GradientDrawable().apply {
            setColor(focusedColor)
            setStroke(borderWidth, selectedBorderColor)
            setShape(shape)
        }

        // StateListDrawable uses the first matching state, so focused wins over selected. The
        // empty default state must stay last.
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_focused), focusedGradient)
            addState(intArrayOf(android.R.attr.state_selected), selectedGradient)

            addState(intArrayOf(), unfocusedGradient)
        }.also { shape ->
            showTileBackgroundUI.background = shape

            // Padding equal to the stroke width keeps the content inside the border.
            showTileBackgroundUI.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
        }
    }

    open fun setProperties() {
        // Leaves a border-width gap under the character image.
        showTileCharacterImgUI.setPadding(0, 0, 0, borderWidth)
    }


    /**
     * Has side effects: runs [setup] to configure the constraint layout and then applies
     * the background states for the given color.
     */
    open fun setData(characterImgUrl: String, colorUnfocused: Int, colorFocused: Int) {
        // Each call reapplies the constraints. setup also runs again at the next pre-draw.
        setup()

        // Calls the subclass's single-color overload.
        setBackgroundStates(colorUnfocused)
    }

    /**
     * Measures the layout to exactly the container size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's specs and always measures to the exact container size.
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(containerHeight, View.MeasureSpec.EXACTLY)
        )
    }

    init {
        clipChildren = false
        clipToPadding = false

        // Deferred to pre-draw because setup reads abstract members that subclass properties back,
        // and those are not yet initialised during the base init.
        doOnPreDraw { setup() }
    }
}
