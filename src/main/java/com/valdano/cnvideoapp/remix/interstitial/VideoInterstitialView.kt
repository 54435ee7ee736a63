/*
 * Shows an editorial that promotes one video: a logo, a thumbnail tile, a background image and a
 * watch-now button. Tapping the tile, its play icon or the button calls completed with
 * editorial.video, while the next button or the base timeout passes null. Watched reports are
 * tagged SUPER_EDITORIAL or EDITORIAL from isSuperEditorial rather than from the item's
 * contentType.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.databinding.RemixInterstitialEditorialBinding
import app.model.ContentItem

class VideoInterstitialView(
    context: Context,
    _interstitial: ContentItem.Editorial
) : BaseInterstitialView(context) {
    private val editorial = _interstitial
    private val binding = RemixInterstitialEditorialBinding.inflate(LayoutInflater.from(context), this, true)

    override fun getInterstitial(): ContentItem = editorial

    override fun getNextVideBtn(): View = binding.nextVideoBtn

    init {
        setFontRes(binding.nextVideoBtnText, "avenir_med")
        setImageUrl(
            binding.logo,
            editorial.logoUrl
        )

        binding.videoTile.setOnClickListener {
            watchNow()
        }

        binding.videoTilePlay.setOnClickListener {
            watchNow()
        }

        setFontRes(binding.watchNowBtn, "avenir_med")

        binding.watchNowBtn.setOnClickListener {
            watchNow()
        }

        // video is nullable, so the tile can get a null URL and watchNow can pass null, the same
        // value a skip sends.
        setImageUrl(binding.videoTile, editorial.video?.thumbnailUrl)

        (binding.backgroundImage.hierarchy as GenericDraweeHierarchy).actualImageFocusPoint =
            PointF(0f, 0f)

        // Focus point (0,0) anchors the crop to the top-left; the image is preloaded and then
        // bound at the screen WIDTH.
        preLoadImage(
            binding.backgroundImage,
            editorial.editorialBgImgUrl,
            WIDTH
        )

        setImageUrl(
            binding.backgroundImage,
            editorial.editorialBgImgUrl,
            null,
            WIDTH
        )

        doOnPreDraw {
            // Watch-now uses the reminder helper, so both selected and pressed show
            // buttonColorDown.
            setReminderBtnBackground(
                binding.watchNowBtn,
                editorial.buttonColor,
                editorial.buttonColorDown
            )

            setNextBtnBackground(
                binding.nextVideoBtn,
                Color.BLACK,
                resources.getColor(R.color.next_video_btn_pressed_color)
            )
        }
    }

    private fun watchNow() {
        completed?.invoke(editorial.video, false)
    }

    override fun completeInterstitial() {
        completed?.invoke(null, false)
    }

    override fun markInterstitialAsWatched() {
        markInterstitialAsWatched?.invoke(
            if (editorial.isSuperEditorial) {
                ContentItem.ContentType2.SUPER_EDITORIAL
            } else {
                ContentItem.ContentType2.EDITORIAL
            },
            getInterstitial().contentId,
            getInterstitial().seriesTitleId
        )
    }
}
