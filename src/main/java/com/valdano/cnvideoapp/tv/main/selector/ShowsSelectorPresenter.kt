/*
 * Presents each ShowHolder as a ShowCardView. The card is inflated under a ContextThemeWrapper
 * using cardThemeResId, which defaults to IconCardTheme. It is colored with the normal and
 * selected tile backgrounds that ShowsRowsFragment passes in.
 */
package com.valdano.cnvideoapp.tv.main.selector

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.annotation.StyleRes
import androidx.leanback.widget.BaseCardView

import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseCardViewPresenter

/**
 * This CardPresenter internally uses a ShowCardView as the card which can be visualized on the screen.
 */
class ShowsSelectorPresenter @JvmOverloads constructor(
        context: Context,
        @StyleRes cardThemeResId: Int = R.style.IconCardTheme,
        val tileBackground: Int,
        val tileBackgroundSelected: Int
) : BaseCardViewPresenter<ShowCardView, ShowHolder>(
        ContextThemeWrapper(context, cardThemeResId)) {

    /**
     * Creates a new card for each view holder the base presenter requests.
     */
    override fun onCreateView(): ShowCardView {
        return ShowCardView(context)
    }

    /**
     * Binds the holder, its remix image URL and both colors to the tile. A card without a showTile
     * is left unbound.
     */
    override fun onBindViewHolder(showHolder: ShowHolder, cardView: ShowCardView) {
        cardView.showTile?.also {
            it.setData(showHolder, showHolder.show.remixCharacterImgUrl, tileBackground, tileBackgroundSelected)
            // Resets the tile's layout params to BaseCardView params of width and height zero on
            // every bind.
            it.layoutParams = BaseCardView.LayoutParams(0, 0)
        }
    }
}
