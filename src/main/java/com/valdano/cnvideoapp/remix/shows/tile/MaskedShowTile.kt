/*
 * A BaseShowTile that loads the same image URL into a second mask view and cross-fades it against
 * the character image. The mask is tinted with a translucent black, sized to fill the tile inside
 * the border and made visible in setProperties. setAnimatedFraction moves between the two views.
 * The background colours come from resources picked by isCartoonito, as in InterstitialShowTile.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils

class MaskedShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseShowTile(context, attrs, defStyleAttr) {

    /**
     * The two alphas always add up to 1: a fraction of 0.25 gives the image 0.25 and the mask
     * 0.75.
     */
    override fun setAnimatedFraction(fraction: Float) {
        binding.showTileCharacterImg.alpha = fraction
        binding.showTileCharacterImgMask.alpha = 1f - fraction
    }

    override fun setBackgroundStates(selectedColor: Int) {
        // This shadows the parameter, so the passed colour is ignored.
        val selectedColor = context.getColor(R.color.interstitial_selected)
        val color = context.getColor(
            if (isCartoonito) R.color.interstitial_cn
            else R.color.interstitial_cartoon
        )
        setBackgroundStates(selectedColor, color, borderWidth, borderWidth * 2, 0)
    }

    override fun setConstraints() {
        // The base constraints are applied first. At scale 1 the mask is then 228 - 14 = 214 high
        // and 217 - 14 = 203 wide.
        super.setConstraints()
        currentSet.constrainHeight(binding.showTileCharacterImgMask.id, tileHeight - borderWidth * 2)
        currentSet.constrainWidth(binding.showTileCharacterImgMask.id, tileWidth - borderWidth * 2)
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {

        // Only the mask is loaded here. BaseShowTile.setData loads the character image afterward.
        AppUtils.setImageUrl(binding.showTileCharacterImgMask, characterImgUrl, null, tileWidth - borderWidth * 2, 0, false)
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }

    override fun setProperties() {
        super.setProperties()
        binding.showTileCharacterImgMask.setPadding(0,0,0,borderWidth)
        // SRC_IN paints the filter colour only where the image has pixels, keeping the image's
        // alpha, so the mask becomes a translucent dark silhouette.
        binding.showTileCharacterImgMask.setColorFilter(0x25000000, PorterDuff.Mode.SRC_IN)
        binding.showTileCharacterImgMask.visibility = View.VISIBLE
    }
}
