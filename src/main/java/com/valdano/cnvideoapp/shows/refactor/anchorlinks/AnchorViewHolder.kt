/*
 * Base holder for one anchor tile with a ConstraintLayout root. Subclasses supply the background
 * and mask views and the background size. Subclasses call applyConstraints to write that size into
 * a ConstraintSet before they apply it, and bindData sets margins by position and attaches the
 * click handler.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import app.model.Tile.Selectable

abstract class AnchorViewHolder(itemView: View, open val onClickListener: (Selectable) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val margin: Int = (15 * SCALE).toInt()

    init {
        // Each row wraps its width and fills the height of the list.
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT)
    }

    protected abstract val rootBackgroundHeight: Int

    protected abstract val rootBackgroundWidth: Int

    protected abstract val anchorBackground: View

    protected abstract val anchorMask: View

    protected fun applyConstraints(constraints: ConstraintSet) {
        val constraintId = anchorBackground.id
        constraints.constrainHeight(constraintId, rootBackgroundHeight)
        constraints.constrainWidth(constraintId, rootBackgroundWidth)

        // Clears the mask margins; TextAnchorViewHolder sets its own margins afterwards.
        constraints.setMarginAll(anchorMask.id, 0)
    }

    open fun bindData(data: Selectable, position: Int, color: Int) {
        val constraints = ConstraintSet()
        constraints.clone(itemView as ConstraintLayout)

        // The first item gets a wider left margin
        val constraintId = anchorBackground.id
        constraints.setMargin(constraintId, ConstraintSet.RIGHT, margin)
        // With margin = 15 * SCALE, position 0 gets 60 * SCALE on the left and every other
        // position gets 15 * SCALE.
        constraints.setMargin(constraintId, ConstraintSet.LEFT, margin * if (position == 0) 4 else 1)
        constraints.applyTo(itemView as ConstraintLayout)
        itemView.setOnClickListener { onClickListener.invoke(data) }
    }
}
