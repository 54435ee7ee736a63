/*
 * Fallback row for models neither adapter recognizes; both adapters create it for view type -1,
 * and its bindData leaves the row unchanged.
 */
package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

class EmptyItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ProviderListItem(context, attrs, defStyleAttr) {

    override fun bindData(model: ProviderListItemModel, listener: ItemClickedListener?) {

    }

}
