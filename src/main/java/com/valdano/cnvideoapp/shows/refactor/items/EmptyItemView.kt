/*
 * Item view whose bindData ignores every Tile, so binding leaves it as BaseShowItemView built it.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import app.model.Tile

internal class EmptyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseShowItemView(context, attrs, defStyleAttr) {

    override fun bindData(model: Tile) {
        // do nothing
    }
}
