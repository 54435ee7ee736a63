/*
 * Fills a narrow, full-height gap with a shaded background view whose color and mask come from a
 * BingeShadedSpacer model.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.databinding.ShadowBackgroundBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class BingeShadedSpacerItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {
    private val binding = ShadowBackgroundBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The width is 30 scaled by SCALE and cut down by toInt; if SCALE were 1.5 it would be 45
        // px.
        layoutParams = ViewGroup.LayoutParams((30*SCALE).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bindData(model: ShowVideoListModel) {
        // Any other model type is ignored, so the color and mask set by an earlier bind stay.
        if(model is ShowVideoListModel.BingeShadedSpacer) {
            binding.backgroundView.color = model.bgColor
            binding.backgroundView.mask = model.colorTint
        }
    }
}
