/*
 * Shows an anchor tile as text over a fixed-size background whose mask takes the colour chosen by
 * AnchorListAdapter. Sizes and text size are set once in init. bindData updates only the colour,
 * mask and title, then lets the base class set margins and the click handler.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.databinding.AnchorViewBinding
import app.model.Tile.Selectable

class TextAnchorViewHolder(private val anchorViewBinding: AnchorViewBinding, isPhone: Boolean, override val onClickListener: (Selectable) -> Unit
) : AnchorViewHolder(anchorViewBinding.root, onClickListener) {
    /**
     * Phone text is 25 * SCALE / DENSITY, and other text is 15 * SCALE / DENSITY.
     */
    private val textSize: Float = SCALE * (if (isPhone) 25 else 15) / DENSITY
    override val rootBackgroundHeight = (SCALE * if (isPhone) 70 else 45).toInt()
    override val rootBackgroundWidth = (SCALE * if (isPhone) 260 else 130).toInt()
    override val anchorBackground: View = anchorViewBinding.anchorBackground
    override val anchorMask: View = anchorViewBinding.anchorMask

    init {
        anchorViewBinding.anchorLink.textSize = textSize

        val constraints = ConstraintSet()
        constraints.clone(anchorViewBinding.root)
        applyConstraints(constraints)
        // Runs after applyConstraints and replaces its zero mask margin with 3 * SCALE on every
        // side.
        constraints.setMarginAll(anchorMask.id, (3 * SCALE).toInt())
        constraints.applyTo(anchorViewBinding.root)
    }

    override fun bindData(data: Selectable, position: Int, color: Int) {
        anchorViewBinding.anchorMask.color = color
        // The mask is on for unselected items and off for the selected one.
        anchorViewBinding.anchorMask.mask = !data.selected
        anchorViewBinding.anchorLink.text = data.title
        super.bindData(data, position, color)
    }
}
