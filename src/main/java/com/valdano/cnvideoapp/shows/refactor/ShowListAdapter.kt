/*
 * Extends the base show adapter with extra tile kinds. getItemViewType maps each of these tile
 * classes to a fixed view-type number, getShowListItem turns that number into an item view, and
 * onCreateViewHolder wraps the view in a ShowViewHolder. Numbers that neither override recognises
 * fall through to the superclass, so the numbers 20 and 22 to 26 must match in both when blocks.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.view.ViewGroup
import app.model.Tile
import com.valdano.cnvideoapp.shows.refactor.items.BaseShowItemView
import com.valdano.cnvideoapp.shows.refactor.items.FeaturedShowItem
import com.valdano.cnvideoapp.shows.refactor.items.MaskItem
import com.valdano.cnvideoapp.shows.refactor.items.ShowCardView
import com.valdano.cnvideoapp.shows.refactor.items.ShowItem
import com.valdano.cnvideoapp.shows.refactor.items.VideoCardView2
import com.valdano.cnvideoapp.shows.refactor.items.ExpandedShowItemView
import com.valdano.cnvideoapp.shows.refactor.items.ShowListItemType3
import com.valdano.cnvideoapp.shows.refactor.items.SpecialShowItem
import com.valdano.cnvideoapp.shows.refactor.items.VideoCardView

class ShowListAdapter : ShowListAdapter2() {
	
	override fun getItemViewType(position: Int): Int {
		val item = getItem(position)

		// Only the listed subtypes get these numbers; for example, a BingeMovieVideoTile at any
		// position yields 23, while any other tile keeps the superclass numbering.
		return when (item) {
			is Tile.BingeShowHeader -> 20
			is Tile.BingeShadedSpacer -> 22
			is Tile.BingeMovieVideoTile -> 23
			is Tile.BingeSpecialVideoTile -> 24
			is Tile.BingeSpecialHeader -> 25
			is Tile.BingePropertyPoster -> 26
			else -> super.getItemViewType(position)
		}
	}

	override fun getShowListItem(parent: ViewGroup, viewType: Int): BaseShowItemView {
		return when(viewType) {
			2 -> ExpandedShowItemView(parent.context)
			// Types 3 and 4 share one view class.
			3, 4 -> ShowListItemType3(parent.context)
			18 -> VideoCardView2(parent.context)
			// The height is read from the parent's measured height when the view is created;
			// before the parent has been measured this is 0.
			20 -> ShowItem(parent.context).apply { calculatedHeight = parent.measuredHeight.toFloat() }
			22 -> MaskItem(parent.context)
			23 -> VideoCardView(parent.context).apply { calculatedHeight = parent.measuredHeight.toFloat() }
			24 -> ShowCardView(parent.context)
			25 -> SpecialShowItem(parent.context).apply { calculatedHeight = parent.measuredHeight.toFloat() }
			26 -> FeaturedShowItem(parent.context).apply { calculatedHeight = parent.measuredHeight.toFloat() }
			else -> super.getShowListItem(parent, viewType)
		}
	}

	/**
	 * Every holder is built through getShowListItem, so the view types above and those of the
	 * superclass are both created here.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
		return ShowViewHolder(getShowListItem(parent, viewType))
	}

}
