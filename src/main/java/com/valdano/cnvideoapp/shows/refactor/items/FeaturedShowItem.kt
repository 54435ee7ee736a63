/*
 * Lays out the wide featured poster, a ShowItemView tile with its title row hidden and its image
 * pinned to the parent top. It is filled from a BingePropertyPoster tile with the background mask
 * shown and the bounce skipped.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import app.model.Tile
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding

class FeaturedShowItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowItemView(context, attrs, defStyleAttr) {
    private val binding: BingeShowHeaderItemBinding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The base class constructor has already built the view model, so isPhone() works here. Phones
     * get 550 and other devices 440, each times SCALE.
     */
    private val itemWidth: Float = (if (isPhone()) 550 else 440) * SCALE

    override val calculatedWidth: Float
        get() = itemWidth

    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        val scl = ConstraintSet()
        scl.clone(this)
        scl.setVisibility(R.id.title, View.GONE)
        scl.setMarginSE(binding.backgroundView.id, 0)
        scl.clear(R.id.bingeShowImage, ConstraintSet.TOP)
        scl.connect(R.id.bingeShowImage, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        scl.applyTo(this)
        // This runs after the set above is applied, so its own clone keeps the hidden title and
        // the new image top constraint.
        initTitle()
    }

    override fun bindData(model: Tile) {
        if (model is Tile.BingePropertyPoster) {
            super.bindData(model.title, model.imgUrl, model.bgColor, true, true)
        }
    }
}
