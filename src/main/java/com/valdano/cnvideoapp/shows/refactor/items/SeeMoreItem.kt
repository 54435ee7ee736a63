/*
 * Shows a label from a SeeMoreTile model and, when tapped, sends an analytics event about the
 * current show and asks the shared ShowsViewModel to navigate forward to the tile's url.
 * Construction inflates the layout, fetches the view model scoped to the hosting activity and
 * fixes the row height from a dimension resource. bindData must run afterwards to set the text and
 * click handler. The analytics sender is resolved from the application's Kodein container.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valdano.cnvideoapp.MainApplication
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.RefactorShowListSeeMoreTileBinding
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.shows.refactor.ShowVideoList
import com.valdano.cnvideoapp.shows.refactor.viewmodel.ShowsViewModel
import org.kodein.di.DIAware
import org.kodein.di.LazyDI
import org.kodein.di.instance

/**
 * This is a single tappable "see more" tile in a show list.
 * Tapping it navigates to the url of the tile.
 */
class SeeMoreItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowListItem(context, attrs, defStyleAttr), DIAware {

    /**
     * Casting applicationContext throws if the application is not a MainApplication.
     */
    override val di: LazyDI by lazy { (context.applicationContext as MainApplication).di }
    private val sentAnalytics: SentAnalytics by instance()

    private val binding: RefactorShowListSeeMoreTileBinding
    private val viewModel: ShowsViewModel

    init {
        binding = RefactorShowListSeeMoreTileBinding
            .inflate(LayoutInflater.from(context), this)

        // Requires a FragmentActivity context or the cast throws, and scoping to the activity
        // shares one ShowsViewModel with the screen.
        viewModel = ViewModelProvider(context as FragmentActivity)[ShowsViewModel::class.java]

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.show_list_item_see_more_tile_height)
        )
        setBackgroundColor(Color.WHITE)
        binding.seeMore.setFontRes("avenir_med")
    }

    override fun bindData(model: ShowVideoListModel) {
        // Other model types leave the text and listener from any earlier bind in place.
        if (model !is ShowVideoListModel.SeeMoreTile) {
            return
        }

        binding.seeMore.text = model.label

        binding.seeMore.setOnClickListener {
            // Read at tap time, so the event describes whichever show is current then.
            val show = viewModel.currentShow.value?.first

            // With no current show, the event carries an empty name and the CARTOON category.
            sentAnalytics.sent(
                AnalyticsEvents.InteractionEvents.SeeMoreButtonSelectedFromShow(
                    show?.name.orEmpty(),
                    show?.category ?: Show.ShowCategory.CARTOON
                )
            )
            viewModel.navigateTo(model.url, ShowVideoList.ListAnimation.FORWARD, null)
        }
    }
}
