/*
 * Shows primary provider entries and footer rows in a RecyclerView. Each model's subtype picks a
 * view type, onCreateViewHolder builds the matching row view, and binding passes the model with
 * the shared listener to that row. The list is fixed at construction, unlike the full-list
 * adapter.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListPrimaryAdapter(val list : List<ProviderListItemModel>,
    val listener : ItemClickedListener?) : RecyclerView.Adapter<ProviderListPrimaryAdapter.ViewHolder>() {

    enum class ViewType(val type : Int) {
        PRIMARY(0), FOOTER(1)
    }

    inner class ViewHolder(private val viewItem : ProviderListItem) : RecyclerView.ViewHolder(viewItem as View) {
        fun bind(itemModel : ProviderListItemModel) {
            viewItem.bindData(itemModel, listener)
        }
    }

    /**
     * PrimaryItem gives 0 and FooterItem 1; anything else yields -1 and is later shown as an
     * EmptyItem.
     */
    override fun getItemViewType(position: Int): Int {
        val model = list[position]
        return if (model is ProviderListItemModel.PrimaryItem) { ViewType.PRIMARY.type }
        else if (model is ProviderListItemModel.FooterItem) { ViewType.FOOTER.type } else { -1 }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : ViewHolder {
        val item : ProviderListItem = if (viewType == ViewType.PRIMARY.type) {
            ProviderListPrimaryItem(parent.context)
        } else if (viewType == ViewType.FOOTER.type) {
            ProviderListFooterItem(parent.context)
        } else {
            EmptyItem(parent.context)
        }
        return ViewHolder(item)
    }

    /**
     * Row count follows the list given at construction, which this adapter never replaces.
     */
    override fun getItemCount() : Int {
        return list.size
    }

}
