/*
 * Draws a full-width header row, one tab height tall, for a section that can be expanded or
 * collapsed, and reports taps on it to the activity's VideoPlayerViewModel. bindData fills the
 * picture, title and colors from a CollapsibleHeaderTile and ignores other tiles. It then passes
 * the tile's index and expanded flag to doExpand, which switches between the two looks and
 * installs the click listener.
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
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.Tile

class CollapsibleHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseShowItemView(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate adds the layout's views straight into this view.
     */
    private val binding = RefactorShowListCollapsedHeaderBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The cast throws unless the context is a FragmentActivity, and every view built with the same
     * activity gets the same view model instance.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity)[VideoPlayerViewModel::class.java]

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.tab_height))
        setBackgroundColor(Color.WHITE)
        binding.title.setFontRes("avenir_med")
    }

    override fun bindData(model: Tile) {
        if (model is Tile.CollapsibleHeaderTile) {
            with(binding.container) {
                setBackgroundColor(model.bgColor)
            }

            binding.characterImg.setImageUrl(model.imgUrl)
            binding.title.text = model.title
            binding.characterImgBg.setBackgroundColor(model.bgColor)

            doExpand(model.index, model.expanded)
        }
    }

    // Expanded headers show the dark indicator on a plain background; collapsed ones the white indicator on the colored container
    fun doExpand(index: Int, expanded: Boolean) {
        binding.container.visibility = if (expanded) INVISIBLE else VISIBLE
        binding.title.setTextColor(if (expanded) Color.BLACK else Color.WHITE)
        binding.indicator.visibility = if (expanded) VISIBLE else INVISIBLE
        binding.indicatorWhite.visibility = if (expanded) INVISIBLE else VISIBLE
        // The listener captures this call's values: tapping an expanded header at index 3 sends
        // (3, false). The tap changes nothing here; the look changes only when doExpand or
        // bindData runs again.
        setOnClickListener {
            viewModel.collapsibleHeaderClicked(index, !expanded)
        }
    }
}
