/*
 * Shows a list header with a title and a total, sized to the episode_container_height dimension.
 * Both texts are filled from a header tile.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import app.model.Tile

import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListHeaderBinding

class SummaryItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseShowItemView(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListHeaderBinding = RefactorShowListHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.episode_container_height))

        AppUtils.setFontRes(binding.total,"tt_norms")
        AppUtils.setFontRes(binding.title, "avenir_med")
    }

    override fun bindData(model: Tile) {
        // Any other tile type leaves the previous title and total in place, and a recycled view
        // would still show them.
        if(model is Tile.Header) {
            binding.title.text = model.title
            // The total is shown exactly as given, with no formatting in this view.
            binding.total.text = model.total
        }
    }
}
