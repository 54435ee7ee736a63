/*
 * Renders one collapsible section header row in the show list from a CollapsibleHeaderTile model.
 * bindData copies the colours, image and title onto the inflated views, then passes the model's
 * index and expanded flag to doExpand. doExpand switches between the expanded look (coloured
 * container hidden, black title, dark indicator) and the collapsed look (container shown, white
 * title, white indicator). A tap only reports the index and the opposite flag to the
 * activity-scoped ShowsViewModel, so the row changes its look only when it is bound again or
 * doExpand is called.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RefactorShowListCollapsedHeaderBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel

class CollapsibleHeaderTileItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr) {

    private val binding: RefactorShowListCollapsedHeaderBinding = RefactorShowListCollapsedHeaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The context must be a FragmentActivity or this cast throws, and the ViewModel is scoped to
     * that activity, so every item in it shares one instance.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(ShowsViewModel::class.java)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.show_list_collapsed_header_height))
        setBackgroundColor(Color.WHITE)
        binding.title.setFontRes("avenir_med")
    }

    override fun bindData(model: ShowVideoListModel) {
        // Model types other than CollapsibleHeaderTile are ignored and leave the previous content
        // on screen.
        when (model) {
            is ShowVideoListModel.CollapsibleHeaderTile -> {
                binding.container.setBackgroundColor(model.bgColor)
                binding.characterImg.setImageUrl(model.imgUrl)
                binding.title.text = model.title
                binding.characterImgBg.setBackgroundColor(model.bgColor)
                doExpand(model.index, model.expanded)
            }
        }
    }

    /**
     * Each call replaces the click listener, so the flag captured in it always matches the look
     * just applied; for example doExpand(3, true) installs a listener that sends
     * collapsibleHeaderClicked(3, false).
     */
    fun doExpand(index: Int, expanded: Boolean) {
        binding.container.visibility = if (expanded) INVISIBLE else VISIBLE
        binding.title.setTextColor(if (expanded) Color.BLACK else Color.WHITE)
        binding.indicator.visibility = if (expanded) VISIBLE else INVISIBLE
        binding.indicatorWhite.visibility = if (expanded) INVISIBLE else VISIBLE

        setOnClickListener {
            viewModel.collapsibleHeaderClicked(index, !expanded)
        }
    }
}
