/*
 * Shows a fixed-width, full-height show header on the binge show header layout. init sizes the
 * view, applies setMarginSE of 20 scaled units to the background through a ConstraintSet, and then
 * calls initTitle. bindData passes a BingeShowHeader model's title, image and bgcolor to the
 * shared header bindData.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class BingeShowHeaderItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BingeHeaderItem(context, attrs, defStyleAttr) {
    private val binding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This is narrower than the property header: 290 or 240 times SCALE. If SCALE were 2, a phone
     * would get 580 px.
     */
    override val calculatedWidth = (if (isPhone()) 290 else 240) * SCALE

    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        ConstraintSet().apply {
            clone(this@BingeShowHeaderItem)
            setMarginSE(binding.backgroundView.id, (20 * SCALE).toInt())
            applyTo(this@BingeShowHeaderItem)
        }
        initTitle()
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.BingeShowHeader) {
            model.run {
                // Unlike the property header, the last flag here is false; models of any other
                // type are ignored.
                super.bindData(title, imgUrl, bgcolor, true, false)
            }
        }
    }
}
