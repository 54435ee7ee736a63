/*
 * Thin, full-width white divider that takes nothing from its model.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import kotlin.math.roundToInt

class GameDividerItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ShowListItem(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.refactor_show_list_game_divider, this, true)

        // The height is the display density rounded to whole pixels: a density of 2.75 gives 3 px
        // and a density of 1.0 gives 1 px.
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (context.resources.displayMetrics.density).roundToInt())
        setBackgroundColor(Color.WHITE)
    }

    override fun bindData(model: ShowVideoListModel) {}
}
