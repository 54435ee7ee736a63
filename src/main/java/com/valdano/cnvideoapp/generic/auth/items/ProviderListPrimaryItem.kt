/*
 * Row view for a featured provider: it inflates its layout at construction and, on each bind,
 * loads the item's image from its URL and makes the whole row report the item's id when tapped.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.base.setImageUrl
import com.valdano.cnvideoapp.databinding.AuthDialogProviderListPrimaryItemBinding
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListPrimaryItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ProviderListItem(context, attrs, defStyleAttr) {

    private val binding = AuthDialogProviderListPrimaryItemBinding.inflate(LayoutInflater.from(context),
        this, true)

    override fun bindData(model : ProviderListItemModel, listener : ItemClickedListener?) {
        val item = model as ProviderListItemModel.PrimaryItem
        // Set again on every bind, so a recycled row reports the id of the model it currently
        // shows.
        setOnClickListener { listener?.onClick((model as ProviderListItemModel.PrimaryItem).id) }
        binding.imageView.setImageUrl(item.imgUrl)
    }

}
