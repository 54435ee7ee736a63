/*
 * An overlay version of the shows rows fragment that fixes its own tile background colours and
 * gives the view it is handed negative left and right padding.
 */
package com.valdano.cnvideoapp.tv.main.overlay

import android.graphics.Color
import android.view.View
import com.valdano.cnvideoapp.tv.main.selector.ShowsRowsFragment

class ShowsRowsFragmentOverlay : ShowsRowsFragment() {
    override var tileBackground: Int = Color.parseColor("#434343")
    override var tileBackgroundSelected: Int = Color.parseColor("#2980B9")

    override fun setPadding(view: View) {
        view?.run {
            setPadding(-40, 0, -100, 0)
        }
    }
}
