/*
 * Builds a wide special header on the binge show header layout. It adds 20 scaled units of margin
 * at the background's start and at the image's end, then calls initTitle. bindData passes a
 * BingeSpecialHeader model to the shared header bindData, using its specialTitle rather than a
 * plain title.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class BingeSpecialHeaderItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BingeHeaderItem(context, attrs, defStyleAttr) {
    private val binding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The width is 500 or 400 times SCALE; if SCALE were 2, a non-phone device would get 800 px.
     */
    override val calculatedWidth = (if (isPhone()) 500 else 400) * SCALE
    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        ConstraintSet().apply {
            clone(this@BingeSpecialHeaderItem)
            setMargin(binding.backgroundView.id, ConstraintSet.START, (20*SCALE).toInt())
            // Only these two sides get a margin. The other headers set the background's margin
            // through setMarginSE instead.
            setMargin(binding.bingeShowImage.id, ConstraintSet.END, (20*SCALE).toInt())
            applyTo(this@BingeSpecialHeaderItem)
        }
        initTitle()
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.BingeSpecialHeader) {
            model.run {
                // Unlike the other headers, this passes the model's own colorTint in the fourth
                // slot instead of a fixed true.
                super.bindData(specialTitle, imgUrl, bgcolor, colorTint, false)
            }
        }
    }
}
