/*
 * A fallback row with no layout, size or content. bindData ignores the model, so the row draws
 * nothing.
 */
package com.valdano.cnvideoapp.shows.refactor.items

import android.content.Context
import android.util.AttributeSet
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

class UnknownItem : ShowListItem {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr)

    override fun bindData(model: ShowVideoListModel) {}
}
