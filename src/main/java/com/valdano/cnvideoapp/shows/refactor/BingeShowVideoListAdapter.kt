/*
 * Maps each binge list model to a numeric view type and builds the matching tile view for that
 * number, passing any other model or type to the base adapter. getItemViewType picks the number
 * from the model's class, and onCreateViewHolder hands it to getShowListItem, which wraps the
 * result in a ViewHolder. Each number returned by the first when block needs a branch in the
 * second. Otherwise the base adapter gets a type it may not know.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.content.Context
import android.view.ViewGroup

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.shows.refactor.items.BingePropertyHeaderView
import com.valdano.cnvideoapp.shows.refactor.items.BingeShadedSpacerItem
import com.valdano.cnvideoapp.shows.refactor.items.BingeShowHeaderItem
import com.valdano.cnvideoapp.shows.refactor.items.BingeSpacerItem
import com.valdano.cnvideoapp.shows.refactor.items.BingeSpecialHeaderItem
import com.valdano.cnvideoapp.shows.refactor.items.EpisodeThumbnailPreviewTileItem
import com.valdano.cnvideoapp.shows.refactor.items.EpisodeThumbnailTileItem
import com.valdano.cnvideoapp.shows.refactor.items.MovieThumbnailTileItem
import com.valdano.cnvideoapp.shows.refactor.items.ShowListItem
import com.valdano.cnvideoapp.shows.refactor.items.SpecialThumbnailTileItem

internal class BingeShowVideoListAdapter : ShowVideoListAdapter() {

    /**
     * Types 20 and 22 to 26 come from the binge model classes. Any other model keeps the base
     * adapter's number, so the base models still render through this adapter.
     */
    override fun getItemViewType(position: Int): Int {
         return when (getItem(position)) {
             is ShowVideoListModel.BingeShowHeader ->  20
             is ShowVideoListModel.BingeShadedSpacer -> 22
             is ShowVideoListModel.BingeMovieVideoTile -> 23
             is ShowVideoListModel.BingeSpecialVideoTile -> 24
             is ShowVideoListModel.BingeSpecialHeader -> 25
             is ShowVideoListModel.BingePropertyPoster -> 26
             else -> super.getItemViewType(position)
         }
     }

    /**
     * Holder creation always goes through getShowListItem, so a subclass that overrides that
     * method changes the views without touching this method.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(getShowListItem(parent, viewType))

    override fun getShowListItem(parent: ViewGroup, viewType: Int): ShowListItem {
        // Types 2, 3, 4 and 18 are never returned by this class's getItemViewType. They arrive
        // only through super.getItemViewType. Types 3 and 4 both give a BingeSpacerItem.
        val item = when (viewType) {
            2 -> EpisodeThumbnailTileItem(parent.context)
            3 -> BingeSpacerItem(parent.context)
            4 -> BingeSpacerItem(parent.context)
            18 -> EpisodeThumbnailPreviewTileItem(parent.context)
            // calculatedHeight is read from the parent once, when the view is created. If the
            // RecyclerView has not been measured yet, measuredHeight is 0. Types 23, 25 and 26
            // work the same way.
            20 -> BingeShowHeaderItem(parent.context).also {
                it.calculatedHeight = parent.measuredHeight
            }
            22 -> BingeShadedSpacerItem(parent.context)
            23 -> MovieThumbnailTileItem(parent.context).also {
                it.calculatedHeight = parent.measuredHeight
            }
            24 -> SpecialThumbnailTileItem(parent.context)
            25 -> BingeSpecialHeaderItem(parent.context).also {
                it.calculatedHeight =  parent.measuredHeight
            }
            26 -> BingePropertyHeaderView(parent.context).also {
                it.calculatedHeight = parent.measuredHeight
            }
            else -> super.getShowListItem(parent, viewType)

        }
        return item
    }


}
