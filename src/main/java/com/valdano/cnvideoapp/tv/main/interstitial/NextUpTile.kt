/*
 * Shows the next video as a thumbnail with two title lines, and takes focus whenever it is filled.
 * Unlike the other tiles, it is not hidden when created.
 */
package com.valdano.cnvideoapp.tv.main.interstitial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.next_up_tile.view.*

class NextUpTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.next_up_tile, this, true)

        setFontRes(showVideoTileTitle1, "avenir_med")
        setFontRes(showVideoTileTitle2, "avenir_med")
    }

    fun setData(thumbnailUrl: String, text1: String, text2:String) {
        showVideoTileTitle1.text = text1
        showVideoTileTitle2.text = text2

        // The thumbnail width is not known until layout, so the load waits for the next pre-draw
        // pass. It runs once and sizes the image to the measured width.
        OneShotPreDrawListener.add(this){
            setImageUrl(showVideoTileThumbnailImg, thumbnailUrl, width = showVideoTileThumbnailImg.measuredWidth)
        }
        requestFocus()
    }

}
