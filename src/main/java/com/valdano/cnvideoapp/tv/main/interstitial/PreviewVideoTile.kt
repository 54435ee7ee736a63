/*
 * Shows a character image with two title lines, next to labels and a login button whose fonts are
 * set at construction. It starts hidden and disabled. setData fills the titles at once but defers
 * the image until the view is about to draw.
 */
package com.valdano.cnvideoapp.tv.main.interstitial

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.preview_video_tile.view.*

class PreviewVideoTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.preview_video_tile, this, true)
        setFontRes(finishThisEpisode, "lubalin")
        setFontRes(showVideoTileTitle1, "avenir_med")
        setFontRes(showVideoTileTitle2, "avenir_med")
        setFontRes(loginButton, "avenir_med")
        visibility = View.GONE
    }

    fun setData(thumbnailUrl: String, text1: String, text2:String) {
        showVideoTileTitle1.text = text1
        showVideoTileTitle2.text = text2

        // Deferred so that measuredWidth holds the laid-out width; before the first layout it
        // would be 0.
        OneShotPreDrawListener.add(this){
            setImageUrl(videoCharacterImg, thumbnailUrl, width = videoCharacterImg.measuredWidth)
        }
    }

    // Enabled follows visibility: GONE disables the tile, and VISIBLE or INVISIBLE enables it.
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        isEnabled = (visibility != View.GONE)
    }
}
