/*
 * Runs once before the tooltip's first draw and uses its measured height to size the children
 * through a ConstraintSet applied back onto the tooltip. It splits the height into a card and a
 * triangle, derives margins and the image width from the card, loads any image that setData stored
 * earlier, and sets the title text size.
 */
package com.valdano.cnvideoapp.remix.ui

import android.view.View

import androidx.constraintlayout.widget.ConstraintSet

import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.common.base.AppUtils
import kotlin.math.roundToInt

class TooltipLayoutRunnable(private val view: View, private val tooltip: Tooltip) : Runnable
{
    override fun run()
    {
        // adjust the tooltip height and view positioning
        val set = ConstraintSet()
        set.clone(tooltip)
        // For example, a measured height of 200 gives a card of 156, an edge distance of 9 and a
        // triangle of 44.
        val cardHeight = (0.78 * tooltip.measuredHeight).roundToInt()
        val cardEdgeDistance = (0.06 * cardHeight).roundToInt()
        val triangleHeight = (0.22 * tooltip.measuredHeight).roundToInt()
        set.constrainHeight(tooltip.binding.iconImage.id, triangleHeight)
        set.constrainHeight(tooltip.binding.topView.id, cardHeight)
        // 3, 4, 6 and 7 are ConstraintSet TOP, BOTTOM, START and END.
        set.setMargin(tooltip.binding.overlayView.id, 3, cardEdgeDistance)
        set.setMargin(tooltip.binding.overlayView.id, 4, cardEdgeDistance)
        set.setMargin(tooltip.binding.overlayView.id, 6, cardEdgeDistance)
        set.setMargin(tooltip.binding.overlayView.id, 7, cardEdgeDistance)
        set.setMargin(tooltip.binding.titleText.id, 6, (0.25f * cardHeight).roundToInt())
        set.setMargin(tooltip.binding.titleText.id, 7, (0.25f * cardHeight).roundToInt())
        // With a card of 156 and an edge of 9, this gives 138 * 0.92 * 1.28 ≈ 162.5, which rounds
        // to 163.
        tooltip.imageWidth = ((cardHeight - cardEdgeDistance * 2) * 0.92 * 1.28f).roundToInt()
        set.constrainWidth(tooltip.binding.imageView.id, tooltip.imageWidth!!)
        // This covers a URL set by setData before the width was known.
        tooltip.imageUrl?.let { AppUtils.setImageUrl(tooltip.binding.imageView, tooltip.imageUrl, null, tooltip.imageWidth!!) }
        set.applyTo(tooltip)
        // A height of 200 gives 40, divided by AppUtils.DENSITY, and the setter reads the result
        // as sp.
        tooltip.binding.titleText.textSize = (tooltip.measuredHeight / 5f) / AppUtils.DENSITY
    }
}
