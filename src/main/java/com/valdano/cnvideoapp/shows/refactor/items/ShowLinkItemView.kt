/*
 * Fixed-height button row for a Tile.BackToAllVideosBtn: when bound, a click sends the tile's url
 * to the activity-scoped VideoPlayerViewModel with a BACKWARD scroll direction. Inflation, height
 * and font are set once at construction.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.model.Tile
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.RefactorShowListBackToAllVideosBtnBinding
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel

class ShowLinkItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent, so the button's views live inside this item from
     * construction on.
     */
    private val binding: RefactorShowListBackToAllVideosBtnBinding = RefactorShowListBackToAllVideosBtnBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The cast throws if the view is created with a context that is not a FragmentActivity.
     */
    private val viewModel = ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    init {
        val size = context.resources.getDimensionPixelSize(com.valdano.cnvideoapp.R.dimen.forty_five_dp)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        AppUtils.setFontRes(binding.backToAllVideosBtnTxt, "avenir_med")
    }

    override fun bindData(model: Tile) {
        (model as? Tile.BackToAllVideosBtn)?.let {
            setOnClickListener { _ ->
                viewModel.navigateTo(it.url, ShowVideoList.ScrollDirection.BACKWARD, null)
            }
        }
    }
}
