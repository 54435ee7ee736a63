/*
 * Row view for a single provider entry: it inflates its layout into itself once at construction,
 * then on each bind shows the title and routes clicks to the listener with the item's id.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.databinding.AuthDialogProviderListAllItemBinding
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListAllItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ProviderListItem(context, attrs, defStyleAttr) {

    private val binding = AuthDialogProviderListAllItemBinding.inflate(LayoutInflater.from(context),
        this, true)

    override fun bindData(model : ProviderListItemModel, listener : ItemClickedListener?) {
        // Throws ClassCastException for any other model; the adapter only sends Item models here.
        val item = model as ProviderListItemModel.Item
        binding.textView.text = item.title
        setOnClickListener { listener?.onClick((model as ProviderListItemModel.Item).id) }
    }

}
