/*
 * Shows Anchorable items as RecyclerView rows, using an image-style holder when an item has
 * anchorLinkImage and a text-style holder when it does not. Row color is chosen at bind time from
 * the colors given to setColors, so a color change reaches only rows bound after it. Each holder
 * forwards clicks to onClick.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.valdano.cnvideoapp.databinding.AnchorViewBinding
import com.valdano.cnvideoapp.databinding.AnchorViewStyleImageBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.Anchorable

class AnchorLinksAdaptor(
    private val isPhone : Boolean,
    private val onClick: (Anchorable) -> Unit
): ListAdapter<Anchorable,AnchorView>(AnchorDiffCallback()){

    private var activeColor = Color.BLACK
    private var showColor = Color.BLACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorView {
        // View type 2 comes from getItemViewType for items that have an image; every other value
        // gets the text holder.
        return if(viewType == 2) {
            val anchorViewBinding = AnchorViewStyleImageBinding.inflate(LayoutInflater.from(parent.context),parent,false)

            AnchorViewLinksImage(anchorViewBinding,isPhone,onClick)
        }else {
            val anchorViewBinding = AnchorViewBinding.inflate(LayoutInflater.from(parent.context),parent,false)

            AnchorViewLinksText(anchorViewBinding,isPhone,onClick)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // An item with anchorLinkImage = null gets type 1 (text); any non-null value gets type 2
        // (image).
        return if (item.anchorLinkImage == null) 1 else 2
    }

    override fun onBindViewHolder(holder: AnchorView, position: Int) {
        val item = getItem(position)
        // Selected items use activeColor and the rest use showColor; both start as black until
        // setColors is called.
        val color  = if(item.selected)activeColor else showColor

        holder.bindData(item,position,color)
    }

    class AnchorDiffCallback : DiffUtil.ItemCallback<Anchorable>(){
        override fun areItemsTheSame(oldItem: Anchorable, newItem: Anchorable): Boolean {
            // Identity is full equality, so an item whose fields change counts as a new item
            // rather than an update.
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Anchorable, newItem: Anchorable): Boolean {
            // Only selected and id are compared, so a change in any other field does not trigger a
            // rebind.
            return oldItem.selected == newItem.selected && oldItem.id == newItem.id
        }

    }

    fun setColors(showColor: Int, activeColor: Int) {
        this.showColor = showColor
        this.activeColor = activeColor
    }
}
