/*
 * Shows a mixed list of provider items and section headers in a RecyclerView. getItemViewType maps
 * each model's subtype to an int, onCreateViewHolder turns that int into the matching row view,
 * and onBindViewHolder hands the model and the shared listener to that row's bindData. The list
 * can be swapped at runtime through updatedList.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListAllAdapter(var list : List<ProviderListItemModel>,
    val listener : ItemClickedListener?) : RecyclerView.Adapter<ProviderListAllAdapter.ViewHolder>() {

    enum class ViewType(val type : Int) {
        ITEM(0), HEADER(1)
    }

    inner class ViewHolder(private val viewItem : ProviderListItem) : RecyclerView.ViewHolder(viewItem as View) {
        fun bind(itemModel : ProviderListItemModel) {
            viewItem.bindData(itemModel, listener)
        }
    }

    /**
     * Any model that is neither Item nor HeaderItem gets -1, which onCreateViewHolder maps to an
     * EmptyItem.
     */
    override fun getItemViewType(position: Int): Int {
        val model = list[position]
        return if (model is ProviderListItemModel.Item) { ViewType.ITEM.type }
        else if (model is ProviderListItemModel.HeaderItem) { ViewType.HEADER.type } else { -1 }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : ViewHolder {
        val item : ProviderListItem = if (viewType == ViewType.ITEM.type) {
            ProviderListAllItem(parent.context)
        } else if (viewType == ViewType.HEADER.type) {
            ProviderListHeaderAllItem(parent.context)
        } else {
            EmptyItem(parent.context)
        }
        return ViewHolder(item)
    }

    override fun getItemCount() : Int {
        return list.size
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is reported.
     */
    fun updatedList(l : List<ProviderListItemModel>) {
        this.list = l
        notifyDataSetChanged()
    }

}
