/*
 * Promotes an editorial pick with a show background image and a video thumbnail under a watch-now
 * label. It is created hidden and disabled. setData only schedules both image loads for the next
 * pre-draw pass, so each load can use its view's measured width.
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
import com.valdano.cnvideoapp.domain.entities.tv.TvInterstitial
import com.valdano.cnvideoapp.tv.R
import kotlinx.android.synthetic.main.recommended_video_tile.view.*

class RecommendedVideoTile @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.recommended_video_tile, this, true)
        setFontRes(watchNowTitle, "avenir_med")
        visibility = View.GONE

    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        isEnabled = (visibility != View.GONE)
    }

    fun setData(editorial: TvInterstitial.Editorial) {
        OneShotPreDrawListener.add(this) {
            setImageUrl(showThumbnailImg, editorial.editorialBgImgUrl, width = showThumbnailImg.measuredWidth)
            // The editorial's video is optional, so this URL may be null, while the background URL
            // above is passed as given.
            setImageUrl(videoThumbnailImg, editorial.video?.thumbnailUrl, width = videoThumbnailImg.measuredWidth)
        }
    }
}
