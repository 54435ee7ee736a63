/*
 * An abstract show tile that inflates the shared tile layout into itself and gives the base tile
 * layout its fixed design sizes, each multiplied by scale and rounded. When isCartoonito is true,
 * the background is square and shifted upward, and the badge is shown. setData shows or hides the
 * badge and loads the character image, then calls the base version. setSelected lets the base
 * handle selection, then shows the thumbs-up icon only while the tile is selected. Subclasses
 * supply the cross-fade hook and the background colours.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.BaseTileLayout
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.roundToInt

abstract class BaseShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTileLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the layout's views directly to this tile. The binding is
     * protected so subclasses can reach views such as the mask image.
     */
    protected val binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * MaskedShowTile uses this hook to cross-fade its two images, and PlainShowTile ignores it.
     */
    abstract fun setAnimatedFraction(fraction: Float)

    /**
     * roundToInt rounds halves upward, so at scale 1.5, 187 becomes 280.5 and then 281, while 188
     * becomes exactly 282.
     */
    override val tileBgHeight: Int
        get() = when (isCartoonito) {
            true -> (188 * scale).roundToInt()
            false -> (187 * scale).roundToInt()
        }

    override val tileBgWidth: Int
        get() = when (isCartoonito) {
            true -> (188 * scale).roundToInt()
            false -> (175 * scale).roundToInt()
        }

    override val tileHeight: Int
        get() = (228 * scale).roundToInt()

    override val tileWidth: Int
        get() = (217 * scale).roundToInt()

    override val containerHeight: Int
        get() = tileHeight

    override val containerWidth: Int
        get() = tileWidth

    /**
     * The border uses floor rather than rounding, so it never exceeds the scaled value: at scale
     * 1.5, 10.5 becomes 10.
     */
    override val borderWidth: Int
        get() = kotlin.math.floor(7 * scale).toInt()

    override val showBadgeUI get() = binding.showBadge

    override val showTileBackgroundUI: View get() = binding.showTileBackground

    override val showTileCharacterImgUI: SimpleDraweeView get() = binding.showTileCharacterImg

    /**
     * This is left empty here; MaskedShowTile and PlainShowTile each override it with their own
     * colours.
     */
    override fun setBackgroundStates(selectedColor: Int) {
    }

    /**
     * The thumbs-up icon is sized at 52 by 54 scaled units and moved 15 scaled units left.
     * Cartoonito tiles also lift the background by 6.
     */
    override fun setConstraints() {
        currentSet.constrainWidth(binding.showTileThumbsUp.id, (52 * scale).roundToInt())
        currentSet.constrainHeight(binding.showTileThumbsUp.id, (54 * scale).roundToInt())
        currentSet.setTranslationX(binding.showTileThumbsUp.id, -15 * scale)
        if (isCartoonito)
            currentSet.setTranslationY(binding.showTileBackground.id, -6 * scale)
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        binding.showBadge.visibility = if(isCartoonito) View.VISIBLE else View.GONE
        // The requested width is the tile minus a border on each side: at scale 1, 217 - 14 = 203.
        AppUtils.setImageUrl(binding.showTileCharacterImg, characterImgUrl, null, tileWidth - borderWidth * 2, 0, false)
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.showTileThumbsUp.visibility = if(selected) View.VISIBLE else View.GONE
    }
}
