package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.image.ImageLoader

/**
 * Layered show tile: a tinted shade, a tinted border, the show image and an optional badge.
 */
class ShowViewBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
   /**
    * Inflated with attachToParent true, so the layout is already added to this view.
    */
   val binding = com.valdano.cnvideoapp.databinding.ShowViewBaseBinding.inflate(android.view.LayoutInflater.from(context), this, true)

   /**
    * Builds a SRC_ATOP color filter used to tint the tile images.
    */
   private fun getColorFiler(color: Int) = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)

   /**
    * Loads the tile images from their urls into the bound views and tints the shade and border.
    * @param shadeImage url of the background shade image
    * @param shadeColor tint applied to the shade image
    * @param borderImage url of the border image
    * @param borderColor tint applied to the border image
    * @param showImage url of the show image
    * @param badgeImage url of the badge image; when empty the badge is cleared
    */
   fun bindData(shadeImage: String, shadeColor: Int, borderImage: String, borderColor: Int, showImage: String, badgeImage: String) {
      ImageLoader.load(context).intoNoScale(shadeImage, binding.backgroundShade)
      binding.backgroundShade.colorFilter = getColorFiler(shadeColor)
      ImageLoader.load(context).intoNoScale(borderImage, binding.backgroundBorder)
      binding.backgroundBorder.colorFilter = getColorFiler(borderColor)
      ImageLoader.load(context).intoNoScale(showImage, binding.showImage)
      // An empty badge url clears the drawable, so an earlier badge doesn't remain after
      // rebinding.
      if (badgeImage.isNotEmpty()) ImageLoader.load(context).intoNoScale(badgeImage, binding.showBadge) else binding.showBadge.setImageDrawable(null)
   }

   /**
    * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
    */
   fun setBadgeVisibility(visible: Boolean) = binding.showBadge.setVisibility(if (visible) View.VISIBLE else View.GONE)

   /**
    * Replaces only the shade tint. The shade image itself is unchanged.
    */
   fun setBgColor(color: Int) {
      binding.backgroundShade.colorFilter = getColorFiler(color)
   }

   /**
    * Shows the border image when [visible] is true, otherwise hides it (GONE).
    */
   fun setBorderVisibility(visible: Boolean) {
      binding.backgroundBorder.setVisibility(if (visible) View.VISIBLE else View.GONE)
   }

}
