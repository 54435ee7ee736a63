/*
 * Adds a second, darkened copy of the character image on top of the intro tile, so
 * setAnimatedFraction can cross-fade between the darkened copy and the plain image. Both images
 * are loaded at the tile width less a border on each side, and the mask is also sized to that
 * inset.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.setImageUrl

class EditMixTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : IntroEditMixTile(context, attrs, defStyle) {

    /**
     * The mask is loaded before super.setData, at the same width as the plain image: at scale 1
     * that is 217 - 7 * 2 = 203.
     */
    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        binding.showTileCharacterImgMask.setImageUrl(
            characterImgUrl,
            null,
            tileWidth - borderWidth * 2,
            0,
            false,
        )
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }

    override fun setProperties() {
        super.setProperties()
        binding.showTileCharacterImgMask.apply {
            setPadding(0, 0, 0, borderWidth)
            // translucent black overlay on the masked character image
            setColorFilter(0x25000000, PorterDuff.Mode.SRC_IN)
            visibility = View.VISIBLE
        }
    }

    override fun setConstraints() {
        super.setConstraints()
        binding.showTileCharacterImgMask.apply {
            // The mask is sized to the tile inset by one border on each side, which matches the
            // width it is loaded at.
            currentSet.constrainHeight(id, tileHeight - borderWidth * 2)
            currentSet.constrainWidth(id, tileWidth - borderWidth * 2)
        }
    }

    /**
     * The two alphas always add up to 1: at fraction 0 only the mask shows, and at 0.25 the image
     * has alpha 0.25 and the mask 0.75.
     */
    override fun setAnimatedFraction(fraction: Float) {
        binding.showTileCharacterImg.alpha = fraction
        binding.showTileCharacterImgMask.alpha = 1f - fraction
    }

    /**
     * selectedColor is ignored; the second colour is yellow or green depending on isCartoonito.
     */
    override fun setBackgroundStates(selectedColor: Int) {
        val dOrange = context.getColor(R.color.background_show_selector_tile)
        setBackgroundStates(
            dOrange,
            context.getColor(if(isCartoonito) R.color.app_yellow else  R.color.app_green),
            borderWidth,
            borderWidth*2,
            0
        )
    }
}
