/*
 * Abstract base for remix show tiles that inflates its own layout and gives ShowTile its views and
 * sizes. Every size is a constant times scale, rounded; at scale 1.5 the tile is 326 x 342 and the
 * border is 10. setData sets the badge and loads the character image before delegating to
 * ShowTile, and setSelected shows the thumbs-up. Subclasses supply setAnimatedFraction and their
 * own background states.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.floor
import kotlin.math.roundToInt

abstract class IntroEditMixTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ShowTile(context, attrs, defStyle) {

    /**
     * Inflated into this tile at construction, so the view getters and overrides below can use it.
     */
    protected val binding =
        RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)

    override val showTileCharacterImgUI: SimpleDraweeView
        get() = binding.showTileCharacterImg

    override val showTileBackgroundUI: View
        get() = binding.showTileBackground

    override val showBadgeUI: ImageView?
        get() = binding.showBadge

    override val tileWidth: Int
        get() = (scale * 217).roundToInt()

    override val tileHeight: Int
        get() = (scale * 228).roundToInt()

    /**
     * Cartoonito uses a square background of 188 at scale 1, while other tiles use 175 x 187.
     */
    override val tileBgWidth: Int
        get() = if(isCartoonito)  (scale * 188).roundToInt() else (scale * 175).roundToInt()

    override val tileBgHeight: Int
        get() = if(isCartoonito)  (scale * 188).roundToInt() else (scale * 187).roundToInt()

    override val containerHeight: Int
        get() = tileHeight

    override val containerWidth: Int
        get() = tileWidth

    /**
     * floor keeps the border at or below scale * 7, so scale 1.5 gives 10 rather than 11.
     */
    override val borderWidth: Int
        get() = (floor(scale * 7)).toInt()

    /**
     * Left empty here, so only subclasses apply background states.
     */
    override fun setBackgroundStates(selectedColor: Int) {
       //leaving empty
    }

    override fun setConstraints() {
        binding.showTileThumbsUp.apply {
            currentSet.constrainWidth(id, (scale * 52).roundToInt())
            currentSet.constrainHeight(id, (scale * 54).roundToInt())
            // The thumbs-up is 52 x 54 at scale 1 and is shifted left by 15 * scale.
            currentSet.setTranslationX(id, -scale * 15)
        }
        if(isCartoonito) {
            binding.showTileBackground.apply {
                // Only Cartoonito raises the background, by 6 * scale.
                currentSet.setTranslationY(id, -scale * 6)
            }
        }
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {

        binding.showBadge.visibility = if (isCartoonito) View.VISIBLE else View.GONE

        // The image is requested at the tile width less both borders, which is 203 at scale 1.
        binding.showTileCharacterImg.setImageUrl(
            characterImgUrl,
            null,
            tileWidth - borderWidth * 2,
            0,
            false,
        )
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The thumbs-up shows only while the tile is selected and is GONE otherwise.
        binding.showTileThumbsUp.visibility = if (selected) View.VISIBLE else View.GONE

    }

    /**
     * The hook that subclasses use to blend their views by a fraction; IntroTile ignores it and
     * EditMixTile cross-fades.
     */
    abstract fun setAnimatedFraction(fraction: Float)

}
