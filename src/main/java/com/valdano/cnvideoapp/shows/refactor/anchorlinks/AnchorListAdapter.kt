/*
 * Turns a list of selectable anchor tiles into rows, choosing a text or image holder for each item
 * and giving each holder the colour for its selected state. Colours are stored in the adapter and
 * read on every bind, and clicks go straight to the supplied onClick.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.valdano.cnvideoapp.databinding.AnchorViewStyleImageBinding
import com.valdano.cnvideoapp.databinding.AnchorViewBinding
import app.model.Tile.Selectable

class AnchorListAdapter(private val isPhone: Boolean, private val onClick: (Selectable) -> Unit
) : ListAdapter<Selectable, AnchorViewHolder>(AnchorDiffCallback()) {

    private var showColor: Int = Color.BLACK
    private var activeColor: Int = Color.BLACK

    /**
     * Items without anchorLinkImage get type 1 and items with one get type 2; onCreateViewHolder
     * maps 2 to ImageAnchorViewHolder and any other type to TextAnchorViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position).anchorLinkImage == null) 1 else 2

    override fun onBindViewHolder(holder: AnchorViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item, position, if (item.selected) activeColor else showColor)
    }

    /**
     * Only stores the colours, so rows that are already bound keep their old colour until they are
     * bound again.
     */
    fun setColors(showColor: Int, activeColor: Int) {
        this.showColor = showColor
        this.activeColor = activeColor
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorViewHolder =
            if (viewType == 2) ImageAnchorViewHolder(AnchorViewStyleImageBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    isPhone, onClick)
            else TextAnchorViewHolder(AnchorViewBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    isPhone, onClick)

    class AnchorDiffCallback : DiffUtil.ItemCallback<Selectable>() {
        override fun areItemsTheSame(oldItem: Selectable, newItem: Selectable): Boolean = oldItem == newItem

        // Contents compare only selected and id, so a change in selected rebinds the row with the
        // other colour.
        override fun areContentsTheSame(oldItem: Selectable, newItem: Selectable): Boolean =
                oldItem.selected == newItem.selected && oldItem.id == newItem.id
    }
}
