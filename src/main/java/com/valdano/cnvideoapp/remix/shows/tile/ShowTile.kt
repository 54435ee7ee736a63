/*
 * Provides the base for fixed-size show tiles built on a ConstraintLayout. Construction inflates
 * the tile layout, lets subclasses adjust views, sizes the character image and background from the
 * subclass dimensions, then adds subclass constraints to the shared ConstraintSet and applies it.
 * Measurement always forces the tile to tileWidth by containerHeight. Subclasses build their
 * pressed and selected backgrounds through the protected helper, which installs a
 * StateListDrawable on the background view.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE

import kotlinx.android.synthetic.main.remix_show_tile_2.view.*

import kotlin.math.floor

abstract class ShowTile
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared scale factor from AppUtils, used to derive sizes such as the border width.
         */
        val scale = SCALE
    }

    protected val density = resources.displayMetrics.density
    // Kept as a field so subclass setConstraints can edit the same set that init later applies.
    protected val currentSet = ConstraintSet()
    // Rounds down, so a scale of 1.5 gives a 3 px border.
    open val borderWidth: Int = floor(2 * scale).toInt()

    // Order matters: views must be inflated before the synthetic references are used, and the
    // abstract sizes of the subclass are read here during construction.
    init {
        LayoutInflater.from(context).inflate(R.layout.remix_show_tile_2, this, true)

        setProperties()

        currentSet.clone(this)

        // The image is inset by one border on each side, so a tileHeight of 100 with a border of 3
        // gives 94.
        currentSet.constrainHeight(showTileCharacterImg.id,
            tileHeight - (borderWidth * 2))
        currentSet.constrainWidth(showTileCharacterImg.id,
            tileWidth - (borderWidth * 2))

        currentSet.constrainHeight(showTileBackground.id,
            tileBgHeight)
        currentSet.constrainWidth(showTileBackground.id, tileBgWidth)

        setConstraints()

        // Applied after setConstraints so the subclass changes are included.
        currentSet.applyTo(this)

        // Turning off clipping lets children draw past the tile's bounds.
        clipChildren = false
        clipToPadding = false
    }

    open fun setProperties() {
        // Default tweak: leaves a border-wide gap below the character image.
        showTileCharacterImg.setPadding(0, 0, 0, borderWidth)
    }

    abstract val tileHeight: Int
    abstract val tileWidth: Int
    abstract val tileBgHeight: Int
    abstract val tileBgWidth: Int
    abstract val containerHeight: Int
    abstract fun setConstraints()
    abstract fun setBackgroundStates(selectedColor: Int)

    // The base version only applies the color through the subclass setBackgroundStates; subclasses
    // can override to use the other arguments.
    open fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        setBackgroundStates(color)
    }


    // Ignores the parent's specs and always measures as tileWidth by containerHeight, exactly.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(makeMeasureSpec(tileWidth, EXACTLY),
            makeMeasureSpec(containerHeight, EXACTLY))
    }

    // StateListDrawable uses the first entry whose states match, so the empty state set is added
    // last as the fallback for the unpressed, unselected tile.
    protected fun setBackgroundStates(
            default: Int, selectedColor: Int, selectedStroke: Int,
            defaultStroke: Int, defaultStrokeColor: Int, selectedStokeColor: Int = Color.WHITE) {
        val layerDraw1 = GradientDrawable()
        layerDraw1.setColor(default)
        layerDraw1.setStroke(defaultStroke, defaultStrokeColor)
        layerDraw1.shape = GradientDrawable.RECTANGLE

        val layerDraw2 = GradientDrawable()
        layerDraw2.setColor(selectedColor)
        // Selected but not pressed: selected fill with a border-wide stroke, white unless another
        // color is passed.
        layerDraw2.setStroke(borderWidth, selectedStokeColor)
        layerDraw2.shape = GradientDrawable.RECTANGLE

        val layerDraw3 = GradientDrawable()
        layerDraw3.setColor(selectedColor)
        // Pressed and selected: selected fill with a black stroke of selectedStroke width.
        layerDraw3.setStroke(selectedStroke, Color.BLACK)
        layerDraw3.shape = GradientDrawable.RECTANGLE

        val layerDraw4 = GradientDrawable()
        layerDraw4.setStroke(selectedStroke, Color.BLACK)
        layerDraw4.setColor(default)
        layerDraw4.shape = GradientDrawable.RECTANGLE


        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected, -android.R.attr.state_pressed), layerDraw2)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed, -android.R.attr.state_selected), layerDraw4)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_selected), layerDraw3)
        stateListDrawable.addState(intArrayOf(), layerDraw1)

        showTileBackground.background = stateListDrawable
        // Padding by the border width keeps the background view's content inside the stroke.
        showTileBackground.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }
}
