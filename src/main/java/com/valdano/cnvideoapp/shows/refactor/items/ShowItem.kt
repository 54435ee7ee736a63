/*
 * Builds the standard show header tile from a BingeShowHeader. The tile is a ShowItemView 290
 * times SCALE wide on phones and 240 elsewhere, and setMarginSE insets its background view by 20
 * times SCALE.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.model.Tile
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding

class ShowItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowItemView(context, attrs, defStyleAttr) {
    private val binding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)

    private val itemWidth: Float = (if (isPhone()) 290 else 240) * SCALE

    override val calculatedWidth: Float
        get() = itemWidth

    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        val scl = ConstraintSet()
        scl.clone(this)
        // With SCALE at 2, for example, the inset is 40 px; toInt drops any fraction.
        scl.setMarginSE(binding.backgroundView.id, (20 * SCALE).toInt())
        scl.applyTo(this)
        initTitle()
    }

    override fun bindData(model: Tile) {
        if (model is Tile.BingeShowHeader) {
            // The mask is shown and the bounce is kept; any other tile type leaves the view as it
            // was.
            super.bindData(model.title, model.imgUrl, model.bgcolor, true, false)
        }
    }

}
