/*
 * Draws a narrow shaded spacer, 30 times SCALE wide and as tall as its parent. It copies a
 * BingeShadedSpacer tile's background colour and tint into the inflated background view.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.databinding.ShadowBackgroundBinding

class MaskItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {
    private val binding: ShadowBackgroundBinding = ShadowBackgroundBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams((30 * SCALE).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Any other tile type is ignored, so the view keeps whatever colour and mask it last had.
     */
    override fun bindData(model: Tile) {
        if (model is Tile.BingeShadedSpacer) {
            binding.backgroundView.color = model.bgColor
            binding.backgroundView.mask = model.colorTint
        }
    }

}
