/*
 * Builds the special header tile from a BingeSpecialHeader. The tile is a ShowItemView 500 times
 * SCALE wide on phones and 400 elsewhere, with the background view's start margin and the image's
 * end margin each set to 20 times SCALE.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.model.Tile
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding

class SpecialShowItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowItemView(context, attrs, defStyleAttr) {
    private val binding: BingeShowHeaderItemBinding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)

    private val itemWidth: Float = (if (isPhone()) 500 else 400) * SCALE

    override val calculatedWidth: Float
        get() = itemWidth
    override fun bindData(model: Tile) {
        if (model is Tile.BingeSpecialHeader) {
            // The special title fills the text, and the tile's colorTint decides whether the
            // background mask shows. The bounce always runs here.
            super.bindData(model.specialTitle, model.imgUrl, model.bgcolor, model.colorTint, false)
        }
    }

    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        val scl = ConstraintSet()
        scl.clone(this)
        scl.setMargin(binding.backgroundView.id, ConstraintSet.START, (20 * SCALE).toInt())
        scl.setMargin(binding.bingeShowImage.id, ConstraintSet.END, (20 * SCALE).toInt())
        scl.applyTo(this)
        initTitle()
    }

}
