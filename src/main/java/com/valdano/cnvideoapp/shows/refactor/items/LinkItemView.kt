/*
 * Shows a full-width white "see more" tile whose text comes from a SeeMoreTile. Tapping it logs an
 * analytics event for the show currently held by the VideoPlayerViewModel, then asks that view
 * model to navigate forward to the tile's url. The view model comes from the hosting
 * FragmentActivity, and SentAnalytics comes lazily from the application's DI container.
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
import com.valdano.cnvideoapp.databinding.RefactorShowListSeeMoreTileBinding
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import app.model.AnalyticsPage
import app.model.Show
import app.model.Tile
import org.kodein.di.DIAware
import org.kodein.di.instance

class LinkItemView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    i: Int = 0
) : BaseShowItemView(context, set, i),
    DIAware {

    /**
     * The cast requires the application (MainApplication) to be DIAware. Resolution waits until first
     * use.
     */
    override val di by lazy { (context.applicationContext as DIAware).di }
    private val binding = RefactorShowListSeeMoreTileBinding.inflate(LayoutInflater.from(context), this)
    /**
     * The context must be a FragmentActivity or this cast throws; the view model is scoped to that
     * activity, so it is the same instance other views in the activity get.
     */
    private val viewModel: VideoPlayerViewModel =
        ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

    /**
     * Resolved through di on first access, which happens inside the click handler rather than at
     * construction.
     */
    private val sentAnalytics: SentAnalytics by instance()

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.see_more_height))
        setBackgroundColor(Color.WHITE)
        binding.seeMore.setFontRes("avenir_med")

    }

    /**
     * Any other Tile subtype leaves the view untouched, including a text and click listener set by
     * an earlier bind.
     */
    override fun bindData(model: Tile) {
        if (model is Tile.SeeMoreTile) {
            binding.seeMore.text = model.label
            binding.seeMore.setOnClickListener {
                // With no current show the event still goes out, with an empty title and the
                // CARTOON category.
                val currentShow = viewModel.currentShow.value?.first
                val title = currentShow?.name ?: ""
                val category = currentShow?.category ?: Show.ShowCategory.CARTOON
                sentAnalytics.sent(AnalyticsPage.InteractionPage.SeeMoreButtonSelectedFromShow(title, category))

                viewModel.navigateTo(model.url, ShowVideoList.ScrollDirection.FORWARD, null)
            }
        }
    }
}
