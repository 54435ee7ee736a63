/*
 * Static footer row: its layout is inflated into the view at construction and bindData ignores
 * both the model and the listener, so every footer looks the same.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class ProviderListFooterItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ProviderListItem(context, attrs, defStyleAttr) {

    /**
     * Attaches the inflated layout directly to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.auth_dialog_provider_list_footer_item, this, true)
    }

    override fun bindData(model : ProviderListItemModel, listener : ItemClickedListener?) {

    }

}
