/*
 * Full-width section header with a fixed height, showing a title and a total; its fonts are set
 * once in init.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RefactorShowListHeaderBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class HeaderItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ShowListItem(context, attrs, defStyleAttr) {
    private val binding = RefactorShowListHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.show_list_header_height))

        binding.title.setFontRes("tt_norms")
        binding.total.setFontRes("avenir_med")
    }

    /**
     * Only Header models fill the texts; other models leave the last bound title and total in
     * place.
     */
    override fun bindData(model: ShowVideoListModel) {
        if (model is ShowVideoListModel.Header) {
            binding.title.text = model.title
            binding.total.text = model.total
        }
    }
}
