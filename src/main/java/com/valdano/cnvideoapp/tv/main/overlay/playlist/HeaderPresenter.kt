/*
 * Row header presenter that passes the leanback header views to setFontRes and leaves their look
 * unchanged when the select level changes.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import androidx.leanback.widget.RowHeaderView
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R

class HeaderPresenter: RowHeaderPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {

        val viewHolder = super.onCreateViewHolder(parent)

        // The title view gets the font name lubalin and the description view gets avenir_med, both
        // found inside the view the superclass created.
        setFontRes(viewHolder.view.findViewById<RowHeaderView>(R.id.row_header), "lubalin")
        setFontRes(viewHolder.view.findViewById<TextView>(R.id.row_header_description), "avenir_med")

        return viewHolder
    }

    // Intentionally empty: header appearance does not change with the select level
    override fun onSelectLevelChanged(holder: RowHeaderPresenter.ViewHolder) {
    }
}
