/*
 * Feeds a RecyclerView from a ShowListItem list diffed by ShowDiffCallback. The view type is the
 * show category index, which picks a PlainShowTile for cartoon and Cartoonito shows and an
 * EmptyTileView for everything else, separators included. A full bind sets the image, the
 * selection and the click listener. An "isLiked" payload from the diff takes a lighter path that
 * only refreshes selection, and clicks hand the bound item back to handleClick.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.remix.shows.tile.PlainShowTile
import app.model.Show

class ShowListAdapter(
    private val handleClick: (ShowListItem) -> Unit,
) : ListAdapter<ShowListItem, ShowListAdapter.ShowViewHolder>(ShowDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is ShowListItem.ShowWrapper) {
            // Separators map to -1, and a ShowWrapper whose category index is neither CARTOON nor
            // CARTOONITO also lands in the EmptyTileView branch below.
            item.show.category.index
        } else {
            -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        return when (viewType) {
            Show.ShowCategory.CARTOON.index, Show.ShowCategory.CARTOONITO.index -> {
                val view = PlainShowTile(parent.context).apply {
                    // One branch serves both categories, and only this flag marks a Cartoonito
                    // tile.
                    isCartoonito = viewType == Show.ShowCategory.CARTOONITO.index
                }
                ShowViewHolder(view, handleClick)
            }

            else -> {
                val view = EmptyTileView(parent.context)
                ShowViewHolder(view, handleClick)
            }
        }
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }

    override fun onBindViewHolder(
        holder: ShowViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Only the first payload is checked. An empty payload list falls through to super, which
        // performs the full two-argument bind.
        if (payloads.getOrNull(0) == "isLiked") {
            val item = getItem(position)
            holder.updateData(item)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class ShowViewHolder(
        private val item: View,
        private val handleClick: (ShowListItem) -> Unit,
    ) : RecyclerView.ViewHolder(item) {

        /**
         * Handles each tile type by safe cast. An EmptyTileView matches neither branch, so
         * separator rows get no data and no click listener.
         */
        fun bindData(showWrapper: ShowListItem) {
            if (showWrapper is ShowListItem.ShowWrapper) {
                (item as? PlainShowTile)?.run {
                    setData(showWrapper.show.remixCharacterImgUrl, 0, 0)
                    (item as PlainShowTile).setSelected(showWrapper.isLiked)
                    // The listener captures this item, so it is replaced on every bind; otherwise
                    // a recycled view would report the item it showed before.
                    item.setOnClickListener { handleClick.invoke(showWrapper) }
                }
            }

            // Applies when the holder's view is a ShowTileView, which reads the show's fields from
            // the whole wrapper.
            if (showWrapper is ShowListItem.ShowWrapper) {
                (item as? ShowTileView)?.run {
                    setData(showWrapper)
                    item.setOnClickListener { handleClick.invoke(showWrapper) }
                }
            }
        }

        /**
         * On the payload path the image reload is skipped and only the like state is re-applied.
         * The listener is reset so that clicks pass the new wrapper with its current isLiked.
         */
        fun updateData(showWrapper: ShowListItem) {
            if (showWrapper is ShowListItem.ShowWrapper) {
                (item as? PlainShowTile)?.run {
                    setSelected(showWrapper.isLiked)
                    item.setOnClickListener { handleClick.invoke(showWrapper) }
                }
            }

            if (showWrapper is ShowListItem.ShowWrapper) {
                (item as? ShowTileView)?.run {
                    updateLiked(showWrapper)
                    item.setOnClickListener { handleClick.invoke(showWrapper) }
                }
            }
        }
    }
}
