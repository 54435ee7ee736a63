/*
 * Sizes a notification-dialog show tile and connects its inflated layout to the ShowTile base
 * class. Every size is a base dimension multiplied by the base class's scale and by phoneScale,
 * and the background size depends on isCartoonito. The layout views are returned through the base
 * class's image, background and badge hooks. setData loads the character image at the tile width
 * minus both borders, then passes the same arguments on to the base class.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import app.model.AppConfig
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.floor
import kotlin.math.roundToInt

class NotificationDialogShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowTile(context, attrs, defStyleAttr) {

    /**
     * phoneScale is computed once, when the companion is first initialised, so AppConfig.isPhone
     * is read only at that point.
     */
    companion object {
        // Tiles are drawn larger on phones
        val phoneScale = if(AppConfig.isPhone) 2.2f else 1f
    }

    private val binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * For example, on a phone at scale 1 the width is 249 × 2.2 = 547.8, which rounds to 548.
     */
    override val tileWidth: Int get() {
        return (249*scale* phoneScale).roundToInt()
    }

    override val tileHeight: Int get() {
        return (262*scale* phoneScale).roundToInt()
    }

    override val tileBgWidth: Int get() {
        // The Cartoonito background is a 216 square, while the other style is 197 wide and 212
        // high.
        return when (isCartoonito){
            true -> (216*scale* phoneScale).roundToInt()
            false -> (197*scale * phoneScale).roundToInt()
        }
    }

    override val tileBgHeight: Int get() {
        return when (isCartoonito){
            true -> (216*scale * phoneScale).roundToInt()
            false -> (212*scale * phoneScale).roundToInt()
        }
    }

    /**
     * The container takes the full outer tile size, not the background size.
     */
    override val containerHeight: Int get() {
        return tileHeight
    }

    override val containerWidth: Int get() {
        return tileWidth
    }

    override val showTileCharacterImgUI: SimpleDraweeView get() {
        return binding.showTileCharacterImg
    }

    override val showTileBackgroundUI: View get() {
        return binding.showTileBackground
    }

    override val showBadgeUI: ImageView get() {
        return binding.showBadge
    }

    /**
     * floor keeps the border from rounding up, so scale 1.3 gives 2.6 and then 2.
     */
    override val borderWidth: Int get() {
        return floor(2*scale).toInt()
    }

    override fun setProperties() {
    }

    override fun setConstraints() {
        if(isCartoonito){
            // The character image moves down 15*scale only in the Cartoonito style.
            currentSet.setTranslationY(binding.showTileCharacterImg.id, (15*scale))
        }
    }

    override fun setBackgroundStates(selectedColor: Int) {
        // The getter is read once and reused for both border arguments.
        val borderWidth = borderWidth
        super.setBackgroundStates(selectedColor,
            selectedColor,
            borderWidth,
            borderWidth,
            Color.parseColor("#FF8E8E8E"),
            Color.parseColor("#FF8E8E8E"),
            Color.WHITE
        )
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        // The image is requested before super.setData runs, using the width inside both borders.
        binding.showTileCharacterImg.setImageUrl(characterImgUrl, null, tileWidth - (borderWidth * 2), 0, false)
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }
}
