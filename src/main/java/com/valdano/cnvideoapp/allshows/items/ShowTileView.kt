/*
 * Show tile for BaseTileLayout: it supplies the tile and background sizes, constraint tweaks and
 * the grey-bordered background that the base layout uses. A notifications icon plays its animation
 * after a random delay. A thumbs-up icon shows only when the tile is selected and has no
 * notifications. notificationAnimation is set only in setProperties, so until then, changing
 * hasNotifications changes the icon's visibility but starts or stops nothing.
 */
package com.valdano.cnvideoapp.allshows.items

import com.valdano.cnvideoapp.common.base.lifecycleScope
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.BaseTileLayout
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

open class ShowTileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseTileLayout(context, attrs, defStyleAttr) {
   private val binding = com.valdano.cnvideoapp.databinding.RemixShowTile2Binding.inflate(android.view.LayoutInflater.from(context), this)

   private var notificationAnimation: android.graphics.drawable.AnimationDrawable? = null
   private var showsText: android.widget.TextView? = null

   var hasNotifications = false
      @android.annotation.SuppressLint("CheckResult")
      set(value) {
         field = value
         binding.showTileNotificationsIcon.setVisibility(if (value) View.VISIBLE else View.GONE)
         if (value) {
            // Random start delay so the tiles' animations don't run in sync.
            this.lifecycleScope().launch {
               // If random returns a value in 1..100, the delay is 30 to 3000 ms; a value of 40
               // gives 1200 ms.
               val delay = AppUtils.random(1..100) * 30
               kotlinx.coroutines.delay(delay.toLong())
               notificationAnimation?.start()
            }
         } else {
            notificationAnimation?.stop()
         }
         // Re-applies the current selection so the thumbs-up visibility follows the new flag.
         setSelected(isSelected)
      }

   fun addShowsText() {
      showsText = android.widget.TextView(context)
      showsText?.id = android.view.View.generateViewId()

      showsText?.text = "SHOWS"
      showsText?.setTextColor(android.graphics.Color.BLACK)
      // textSize is set in sp, so the pixel size 28 * scale is divided by density.
      showsText?.textSize = 28f * scale / density
      showsText?.translationY = -(28f * scale)
      showsText?.translationX = 26 * scale
      AppUtils.setFontRes(showsText!!, "avenir_med")
      showsText?.isAllCaps = true
      // The label is removed again by setData through removeShowsText.
      this.addView(showsText)
   }

   override val borderWidth: Int
      get() = kotlin.math.floor(2 * scale).toInt()
   override val containerHeight: Int
      get() = tileHeight
   override val containerWidth: Int
      get() = tileWidth

   override val showBadgeUI: android.widget.ImageView
      get() = binding.showBadge
   override val showTileBackgroundUI: View
      get() = binding.showTileBackground
   override val showTileCharacterImgUI: com.facebook.drawee.view.SimpleDraweeView
      get() = binding.showTileCharacterImg

   override val tileBgHeight: Int
      get() = if (isCartoonito) (210 * scale).roundToInt() else (215 * scale).roundToInt()
   override val tileBgWidth: Int
      get() = if (isCartoonito) (210 * scale).roundToInt() else (197 * scale).roundToInt()
   override val tileHeight: Int
      get() = (262 * scale).roundToInt()
   override val tileWidth: Int
      get() = (249 * scale).roundToInt()

   fun removeShowsText() {
      showsText?.let { removeView(it) }
   }

   override fun setBackgroundStates(color: Int) {
      // The color, border width and grey stroke are each passed twice, so the base class gets the
      // same value for every pair it takes.
      setBackgroundStates(color, color, borderWidth, borderWidth, android.graphics.Color.parseColor("#FF8E8E8E"), android.graphics.Color.parseColor("#FF8E8E8E"))
   }

   fun setBgColor(color: Int) {
      setBackgroundStates(color)
   }

   override fun setConstraints() {
      currentSet.constrainWidth(binding.showTileThumbsUp.id, (47 * scale).roundToInt())
      currentSet.constrainHeight(binding.showTileThumbsUp.id, (53 * scale).roundToInt())

      // Icons are shifted by half the gap between tile and background (integer division), then nudged inward.
      currentSet.setTranslationX(binding.showTileThumbsUp.id, (tileWidth - tileBgWidth) / -2 + 9 * scale)
      currentSet.setTranslationY(binding.showTileThumbsUp.id, 11 * scale)

      currentSet.constrainWidth(binding.showTileNotificationsIcon.id, (47 * scale).roundToInt())
      currentSet.constrainHeight(binding.showTileNotificationsIcon.id, (53 * scale).roundToInt())

      // At scale 1 without Cartoonito, (249 - 197) / -2 = -26, which puts this icon at -3 px and
      // the thumbs-up at -17 px.
      currentSet.setTranslationX(binding.showTileNotificationsIcon.id, (tileWidth - tileBgWidth) / -2 + 23 * scale)
      currentSet.setTranslationY(binding.showTileNotificationsIcon.id, 17 * scale)
      currentSet.setVisibility(binding.showTilePlusIcon.id, View.GONE)
      if (isCartoonito) {
         currentSet.setTranslationY(binding.showTileCharacterImg.id, 6 * scale)
      } else {
         // Non-Cartoonito character images are lifted by one border width; Cartoonito ones are
         // moved down 6 * scale.
         currentSet.setTranslationY(binding.showTileCharacterImg.id, -borderWidth.toFloat())
      }
   }

   override fun setData(characterImgUrl: String, characterImgResource: Int, badge: Int) {
      removeShowsText()
      // The size hint is the tile width inside both borders, for example 249 - 4 = 245 at scale 1.
      AppUtils.setImageUrl(binding.showTileCharacterImg, characterImgUrl, null, tileWidth - 2 * borderWidth, 0, false)
      super.setData(characterImgUrl, characterImgResource, badge)
   }

   override fun setProperties() {
      // The icon's drawable must be an AnimationDrawable, or this cast throws.
      notificationAnimation = binding.showTileNotificationsIcon.drawable as android.graphics.drawable.AnimationDrawable
   }

   override fun setSelected(selected: Boolean) {
      super.setSelected(selected)
      // A tile with notifications never shows the thumbs-up, even when selected.
      binding.showTileThumbsUp.setVisibility(if (selected && !hasNotifications) View.VISIBLE else View.GONE)
   }
}
