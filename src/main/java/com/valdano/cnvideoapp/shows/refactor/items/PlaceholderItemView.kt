/*
 * Provides an empty card that only reserves space: it fills its parent's width at the ad unit item
 * height and never shows tile data.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import app.model.Tile

class PlaceholderItemView @JvmOverloads constructor(context: Context,
													attrs: AttributeSet? = null,
													defStyle: Int = 0) : BaseShowItemView(context, attrs, defStyle) {

	init {
		// Set the layout params
		val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelSize(R.dimen.ad_unit_item_size))
		layoutParams = params
	}

	/**
	 * Any Tile is accepted and ignored, so binding never changes this view.
	 */
	override fun bindData(model : Tile) {
		// Noop
	}
}
