/*
 * Builds a fixed-width, full-height poster header from the binge show header layout. It hides the
 * title view, sets the background's setMarginSE to 0 and pins the image to the parent's top, then
 * runs initTitle. bindData passes a BingePropertyPoster model's title, image and color to the
 * shared header bindData, with both flags true.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginSE
import com.valdano.cnvideoapp.databinding.BingeShowHeaderItemBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class BingePropertyHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BingeHeaderItem(context, attrs, defStyleAttr) {
    private val binding = BingeShowHeaderItemBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Declared before init, so it already holds its value when init reads it. If SCALE were 2, a
     * phone would get 1100 px and anything else 880 px after toInt.
     */
    override val calculatedWidth = (if (isPhone()) 550 else 440) * SCALE

    init {
        layoutParams = ViewGroup.LayoutParams(calculatedWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        // clone copies the constraints of the children that binding has just inflated, the calls
        // below edit that copy, and applyTo writes it back to the layout.
        ConstraintSet().apply {
            clone(this@BingePropertyHeaderView)
            setVisibility(R.id.title, View.GONE)
            setMarginSE(binding.backgroundView.id, 0)

            // Clearing first drops the image's old top link, so afterwards it is held only by the
            // parent's top.
            clear(R.id.bingeShowImage, ConstraintSet.TOP)
            connect(R.id.bingeShowImage, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            applyTo(this@BingePropertyHeaderView)
        }
        initTitle()
    }

    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.BingePropertyPoster) {
            model.run {
                super.bindData(title, imgUrl, bgColor, true, true)
            }
        }
    }
}
