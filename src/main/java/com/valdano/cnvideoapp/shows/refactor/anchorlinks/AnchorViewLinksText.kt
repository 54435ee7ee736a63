/*
 * Renders a single anchor link as text over a colored background with a mask, sized for phone or
 * tablet. The init block sets the text size once and rewrites the root's constraints once, while
 * bindData sets color, mask and title on every bind before passing to the superclass.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.databinding.AnchorViewBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.Anchorable

class AnchorViewLinksText(
    private val anchorViewBinding: AnchorViewBinding,
    isPhone: Boolean,
    override val onClickListener: (Anchorable) -> Unit
) : AnchorView(anchorViewBinding.root, onClickListener) {

    /**
     * Phone uses 25 and tablet 15, each multiplied by SCALE and divided by DENSITY, so with SCALE
     * 2 and DENSITY 2 a phone gets 25.
     */
    private val textSize = if (isPhone) 25.times(SCALE) / DENSITY
    else 15.times(SCALE) / DENSITY

    override val rootBackgroundWidth =
        if (isPhone) (260 * SCALE).toInt() else (130 * SCALE).toInt()

    override val rootBackgroundHeight =
        if (isPhone) (70 * SCALE).toInt() else (45 * SCALE).toInt()

    override val anchorBackground: View = anchorViewBinding.anchorBackground
    override val anchorMask: View = anchorViewBinding.anchorMask

    init {
        anchorViewBinding.anchorLink.apply {
            textSize = this@AnchorViewLinksText.textSize
        }

        // The set is cloned from the root before it is edited, and applyTo writes it back last.
        // Edits made after applyTo would not reach the layout.
        val constraintSet = ConstraintSet()
        constraintSet.clone(anchorViewBinding.root)
        constraintSet.applyConstraints()
        constraintSet.setMarginAll(anchorMask.id, (3 * SCALE).toInt())
        constraintSet.applyTo(anchorViewBinding.root)
    }

    override fun bindData(data: Anchorable, position: Int, color: Int) {
        anchorViewBinding.apply {
            anchorMask.color = color
            // Unselected anchors are masked and the selected anchor is left unmasked.
            anchorMask.mask = !data.selected
            anchorLink.text = data.title
        }

        // The views are filled before the superclass bind runs, so it sees the new content.
        super.bindData(data, position, color)
    }
}
