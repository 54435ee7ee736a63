package com.valdano.cnvideoapp.generic.auth.items

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.base.ItemClickedListener
import com.valdano.cnvideoapp.generic.auth.items.model.ProviderListItemModel

/**
 * A row view of the provider lists (written from its subclasses and the two adapters, which
 * hand each row its model and the click listener).
 */
abstract class ProviderListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract fun bindData(model: ProviderListItemModel, listener: ItemClickedListener?)

}
