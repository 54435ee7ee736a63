/*
 * Shows a horizontally scrolling, two-row grid of show tiles, grouped by category and optionally
 * separated by full-height dividers. setData rebuilds the whole grid from a list and, in EDIT_MIX
 * mode, plays a scroll-in animation whose progress also drives each tile's reveal through
 * AnimatedFractionUpdater. Tile clicks toggle selection and are reported through onShowClicked.
 * animateItemsToCenter reads the current selection, so it reflects any clicks made since setData.
 */
package com.valdano.cnvideoapp.remix.editmix

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.GridLayout
import android.widget.HorizontalScrollView

import androidx.core.view.children
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import app.model.Show

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.common.ui.DividerView
import com.valdano.cnvideoapp.remix.shows.tile.BaseShowTile
import com.valdano.cnvideoapp.remix.shows.tile.MaskedShowTile
import com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile

import kotlin.math.ceil
import kotlin.math.max

class CharacterGrid : HorizontalScrollView {
    /**
     * The only direct child of the scroll view; every tile and divider is added here, and the
     * update listener walks its children.
     */
    private val tileGrid = GridLayout(context)
    /**
     * Receives the clicked show and the tile's selection state after the toggle.
     */
    var onShowClicked: ((Show, Boolean) -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        clipChildren = false
        clipToPadding = false
        tileGrid.rowCount = 2
        tileGrid.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        tileGrid.clipChildren = false
        tileGrid.clipToPadding = false
        tileGrid.useDefaultMargins = false

        addView(tileGrid)
    }

    /**
     * Builds one animator per tile without starting any, leaving playback to the caller: selected
     * tiles move to the centre of the WIDTH by HEIGHT area in 350 ms, the rest fade out in 200 ms.
     * Dividers are not BaseShowTile, so they get no animator.
     */
    fun animateItemsToCenter(): MutableList<Animator> {
        // Resetting the scroll lines up tile positions inside the grid with this view's own
        // position, which the centre maths below relies on.
        scrollTo(0, 0)

        return tileGrid.children.filterIsInstance<BaseShowTile>().map { tile ->
            if (tile.isSelected) {
                // Tile x is relative to the grid, so subtracting this view's x (and y below) moves
                // the centre target into the grid's coordinates; e.g. WIDTH 1080, tile width 200
                // and this.x 40 give 540 - 100 - 40 = 400.
                val destX = (WIDTH / 2f) - (tile.measuredWidth / 2f) - this.x
                val destY = (HEIGHT / 2f) - (tile.measuredHeight / 2f) - this.y
                // A centred pivot makes any scale or rotation on the tile act about its middle.
                tile.pivotX = tile.measuredWidth / 2f
                tile.pivotY = tile.measuredHeight / 2f

                ViewPropertyObjectAnimator.animate(tile)
                        .x(destX)
                        .y(destY)
                        .setDuration(350)
                        .get()
            } else {
                ViewPropertyObjectAnimator.animate(tile)
                        .alpha(0f)
                        .setDuration(200)
                        .get()
            }
        }.toMutableList()
    }

    /**
     * Rebuilds the grid from scratch. Dividers default to on only in EDIT_MIX mode, and categories
     * keep the order in which groupBy first meets them.
     */
    fun setData(list: List<Show>, type: MixEditView.Mode, showDividers: Boolean = type == MixEditView.Mode.EDIT_MIX) {
        val categories = list.groupBy(Show::category).values
        tileGrid.removeAllViews()
        // One divider between each pair of adjacent categories; max keeps an empty list at zero
        // instead of -1.
        val numDividers = if (showDividers) max(categories.size - 1, 0) else 0
        // With dividers each category starts at the top of a fresh column, so odd-sized categories
        // are rounded up to even; e.g. sizes 3 and 2 give 4 + 2 = 6 slots.
        val totalCount = if (showDividers)
            categories.fold(0, { acc, list ->
                acc + list.size + list.size % 2
            }) else list.size
        // Two rows, so slots are halved, plus one column per divider: the example above gives
        // ceil(6 / 2) + 1 = 4 columns.
        tileGrid.columnCount = ceil(totalCount / 2f).toInt() + numDividers
        // GridLayout.LayoutParams takes the row spec first, so col below holds the grid row (0 or
        // 1) and row holds the grid column.
        var row = 0
        var col = 0

        for ((index, showList) in categories.withIndex()) {
            for (show in showList) {
                // Only EDIT_MIX gets masked tiles; INTRO and any other mode use plain ones.
                val characterView = when (type) {
                    MixEditView.Mode.EDIT_MIX -> MaskedShowTile(context).apply {
                        isCartoonito = show.category == Show.ShowCategory.CARTOONITO
                    }
                    MixEditView.Mode.INTRO -> PlainShowTile(context)
                    else -> PlainShowTile(context)
                }
                characterView.apply {
                    // Selection starts from the show's liked flag.
                    isSelected = show.showProps.isLiked
                    setOnClickListener {
                        it.isSelected = !it.isSelected
                        onShowClicked?.invoke(show, it.isSelected)
                    }
                    setData(show.remixCharacterImgUrl, Color.parseColor("#000000"), 0)
                    // Every tile starts at fraction zero; in EDIT_MIX the update listener raises
                    // it to 1 as the scroll-in plays.
                    setAnimatedFraction(0f)
                }
                val params = GridLayout.LayoutParams(GridLayout.spec(col), GridLayout.spec(row))
                characterView.layoutParams = params
                tileGrid.addView(characterView, params)
                // Tiles fill the top, then the bottom of each column: col alternates 0, 1 and row
                // advances only when col wraps to 0, giving (row 0, column 0), (row 1, column 0),
                // (row 0, column 1), and so on.
                col++
                col %= 2
                row += 1 - (col % 2)
            }
            // A divider sits in a grid column of its own and spans both rows.
            if (showDividers && showList.isNotEmpty() && index < categories.size - 1) {
                // Starts invisible; the update listener later sets its alpha to the animation
                // fraction.
                val divider = DividerView(context).apply {
                    alpha = 0f
                    translationY = 18f * SCALE
                    val margins = layoutParams as MarginLayoutParams
                    margins.setMargins(margins.leftMargin, (18f * SCALE).toInt(), margins.rightMargin, margins.bottomMargin)
                    layoutParams = margins
                }

                // Place the divider after a half-filled column, then advance past it
                row += col % 2
                // Continuing the 3-and-2 example: after three tiles col is 1 and row is 1, so the
                // divider takes column 2 and the next category begins in column 3.
                val params = GridLayout.LayoutParams(divider.layoutParams as MarginLayoutParams)
                params.rowSpec = GridLayout.spec(0, 2)
                params.columnSpec = GridLayout.spec(row)
                row++
                divider.layoutParams = params
                tileGrid.addView(divider, params)

                // Next tile starts at the top of the next column
                col = 0
            }
        }
        // Only EDIT_MIX animates; in other modes tiles keep the state set while they were built.
        if (type == MixEditView.Mode.EDIT_MIX) {
            // Scroll in from the far end once the grid has a measured width
            if (tileGrid.isLaidOut && !tileGrid.isLayoutRequested) {
                // Jumping to the far end and animating scrollX to 0 sweeps the content into view
                // over 1.5 s after a 100 ms delay.
                scrollTo(tileGrid.measuredWidth, 0)
                ViewPropertyObjectAnimator.animate(this)
                        .setInterpolator(LinearOutSlowInInterpolator())
                        .scrollX(0)
                        .setStartDelay(100)
                        .setDuration(1500)
                        .get()
                        .apply {
                            // The scroll animator's fraction also drives the tile reveal, so tiles
                            // appear in step with the scroll.
                            addUpdateListener(AnimatedFractionUpdater(this@CharacterGrid))
                            start()
                        }
            } else {
                // Until the grid has been laid out its measured width is not final, so the same
                // animation waits for the grid's next layout.
                tileGrid.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removed on its first call, so the animation runs once per setData rather
                        // than on every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        scrollTo(tileGrid.measuredWidth, 0)
                        ViewPropertyObjectAnimator.animate(this@CharacterGrid)
                                .setInterpolator(LinearOutSlowInInterpolator())
                                .scrollX(0)
                                .setStartDelay(100)
                                .setDuration(1500)
                                .get()
                                .apply {
                                    addUpdateListener(AnimatedFractionUpdater(this@CharacterGrid))
                                    start()
                                }
                    }
                })
            }
            // Children were replaced, so the grid is laid out again with its new contents.
            requestLayout()
        }
    }

    /**
     * Maps animator progress onto the grid's children: masked tiles take the fraction directly,
     * while everything else, plain tiles and dividers alike, uses it as alpha.
     */
    private class AnimatedFractionUpdater(private val grid: CharacterGrid) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val fraction = animator.animatedFraction
            grid.tileGrid.children.forEach {
                when (it) {
                    is MaskedShowTile -> it.setAnimatedFraction(fraction)
                    else -> it.alpha = fraction
                }
            }
        }
    }
}
