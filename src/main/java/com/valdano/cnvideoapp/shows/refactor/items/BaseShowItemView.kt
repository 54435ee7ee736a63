/*
 * Defines the common ConstraintLayout base for show list cards, so a list can hold different card
 * views and hand each one a Tile through bindData.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.Tile

abstract class BaseShowItemView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

	abstract fun bindData(model : Tile)

}
