/*
 * Section header row for the full provider list; its layout is bound once at construction and each
 * bind only copies the header title into the text view.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.databinding.AuthDialogProviderListAllHeaderItemBinding
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListHeaderAllItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ProviderListItem(context, attrs, defStyleAttr) {

    private val binding = AuthDialogProviderListAllHeaderItemBinding.inflate(LayoutInflater.from(context),
        this, true)

    override fun bindData(model : ProviderListItemModel, listener : ItemClickedListener?) {
        // Relies on the adapter passing only HeaderItem models here; any other subtype throws.
        val item = model as ProviderListItemModel.HeaderItem
        binding.textView.text = item.title
    }

}
