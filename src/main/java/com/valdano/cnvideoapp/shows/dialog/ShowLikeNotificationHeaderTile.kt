/*
 * Header tile for the notification dialog that enlarges the base show tile's scale.
 */
package com.valdano.cnvideoapp.shows.dialog

import android.content.Context
import android.util.AttributeSet

import app.model.AppConfig
import com.valdano.cnvideoapp.allshows.items.ShowTileView

class ShowLikeNotificationHeaderTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShowTileView(context, attrs, defStyle) {

    /**
     * Multiplies the parent scale by 2 on phones and by 1.2 elsewhere, so a base scale of 1.0
     * becomes 2.0 or 1.2.
     */
    override val scale get() = super.scale * (if (AppConfig.isPhone) 2f else 1.2f)
}
