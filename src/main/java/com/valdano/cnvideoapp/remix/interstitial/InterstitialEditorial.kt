/*
 * Builds the editorial interstitial from an Interstitial.Editorial by filling the logo, the video
 * tile and a full-width background image, and by routing the tile, its play icon and the watch-now
 * button into one watch-now path. That path reports the editorial's video through the inherited
 * completed callback, while completeInterstitial reports null instead.
 */
package com.valdano.cnvideoapp.remix.interstitial

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.breadcrumbs.interstitialWatchNow
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import com.valdano.cnvideoapp.common.base.preLoadImage
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.databinding.RemixInterstitialEditorialBinding
import com.valdano.cnvideoapp.domain.entities.Interstitial

@SuppressLint("ViewConstructor")
class InterstitialEditorial(context: Context, private val _interstitial: Interstitial.Editorial): InterstitialLayout(context) {

   /**
    * Inflated with this view as parent and attached at once, so every binding field is usable
    * inside init.
    */
   private val binding = RemixInterstitialEditorialBinding.inflate(LayoutInflater.from(context), this, true)

   override val interstitial: Interstitial
      get() = _interstitial

   init {
      binding.nextVideoBtnText.setFontRes("avenir_med")
      binding.logo.setImageUrl(_interstitial.logoUrl)
      binding.videoTile.setOnClickListener { watchNow() }
      binding.videoTilePlay.setOnClickListener { watchNow() }
      binding.watchNowBtn.setFontRes("avenir_med")
      binding.watchNowBtn.setOnClickListener { watchNow() }
      binding.videoTile.setImageUrl(_interstitial.video?.thumbnailUrl)
      // Anchors the background crop at its top-left corner when the image is drawn with focus-crop
      // scaling.
      binding.backgroundImage.hierarchy.actualImageFocusPoint = PointF(0f, 0f)
      binding.backgroundImage.preLoadImage(_interstitial.editorialBgImgUrl, WIDTH)
      binding.backgroundImage.setImageUrl(_interstitial.editorialBgImgUrl, null, WIDTH)
      // Runs once, just before the first draw: the watch-now button gets the editorial's own
      // normal and pressed colors, and the next button gets black with app pink.
      doOnPreDraw {
         setReminderBtnBackground(binding.watchNowBtn, _interstitial.buttonColor, _interstitial.buttonColorDown)
         setNextBtnBackground(binding.nextVideoBtn, Color.BLACK, resources.getColor(R.color.app_pink))
      }
   }

   override val nextVideBtn: View
      get() = binding.nextVideoBtn

   /**
    * Passes the editorial's video to completed; video is nullable, so a missing video reaches the
    * callback as null.
    */
   private fun watchNow() {
      interstitialWatchNow(Breadcrumb.User)
      completed?.invoke(_interstitial.video, false)
   }

   override fun completeInterstitial() {
      completed?.invoke(null, false)
   }

   override fun markInterstitialAsWatched() {
      // For example, an editorial with isSuperEditorial true is marked as SUPER_EDITORIAL, and any
      // other as EDITORIAL.
      val contentType = if (_interstitial.isSuperEditorial) Interstitial.ContentType.SUPER_EDITORIAL else Interstitial.ContentType.EDITORIAL
      markInterstitialAsWatched?.invoke(contentType, interstitial.contentId, interstitial.seriesTitleId)
   }

}
