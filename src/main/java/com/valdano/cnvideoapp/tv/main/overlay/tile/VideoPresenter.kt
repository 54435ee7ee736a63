/*
 * Adapts a leanback card presenter to show video tiles as VideoCardView cards, themed by wrapping
 * the context in the given card style. New cards receive the selection and next-up handlers when
 * they are created. A bind with payloads applies each VideoChangePayload to the existing card, and
 * a bind without payloads fills the card from the holder's tileData.
 */
package com.valdano.cnvideoapp.tv.main.overlay.tile

import android.content.Context
import android.view.ContextThemeWrapper

import androidx.leanback.widget.Presenter

import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseCardViewPresenter
import com.valdano.cnvideoapp.tv.base.BaseVideosTileFragment

class VideoPresenter @JvmOverloads constructor(context: Context, cardThemeResId: Int = R.style.IconCardTheme) :
        BaseCardViewPresenter<VideoCardView, VideoHolder>(ContextThemeWrapper(context, cardThemeResId)) {

    var onTileSelectedHandler: ((columnIndex: Int) -> Unit)? = null
    var getNextUpHandler: (() -> Int)? = null

    /**
     * Handlers are copied into each view as it is created, so changing them later reaches only
     * cards created afterwards.
     */
    override fun onCreateView(): VideoCardView {
        return VideoCardView(context).apply {
            getNextUpHandler = this@VideoPresenter.getNextUpHandler
            onTileSelectedHandler = this@VideoPresenter.onTileSelectedHandler
        }
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any, payloads: List<Any>) {
        if (!payloads.isEmpty()) {
            payloads.forEach {
                // The cast throws ClassCastException for any other payload type.
                val payload = it as BaseVideosTileFragment.VideoChangePayload
                (viewHolder.view as? VideoCardView)?.setPayload((item as VideoHolder).tileData, payload)
            }
        } else {
            // An empty payload list means a full rebind, passed to the two-argument overload.
            onBindViewHolder(viewHolder, item)
        }
    }

    override fun onBindViewHolder(showHolder: VideoHolder, cardView: VideoCardView) {
        with(showHolder.tileData) {
            columnIndex
            cardView.setData(this)
        }
    }

    companion object {
        const val CARD_HEIGHT_NFY = 235
        const val CARD_RATIO_NFY = 1.872f
        const val CARD_HEIGHT_SHOW = 235
        const val CARD_RATIO_SHOW = 1.872f
    }

}
