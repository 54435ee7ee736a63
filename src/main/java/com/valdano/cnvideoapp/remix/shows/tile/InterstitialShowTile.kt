/*
 * A larger show tile built directly on the base tile layout instead of BaseShowTile, so it repeats
 * the binding and size overrides with its own numbers. It places a plus icon and a thumbs-up icon
 * at the same spot. setSelected shows exactly one of them: thumbs-up when selected, plus
 * otherwise. Background colours come from colour resources chosen by isCartoonito, and the colour
 * passed to setBackgroundStates is not used.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.BaseTileLayout
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.roundToInt

class InterstitialShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTileLayout(context, attrs, defStyleAttr) {

    private val binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)

    override val tileBgHeight: Int
        get() = (258 * scale).roundToInt()

    override val tileBgWidth: Int
        get() = (238 * scale).roundToInt()

    override val tileHeight: Int
        get() = (316 * scale).roundToInt()

    override val tileWidth: Int
        get() = (300 * scale).roundToInt()

    override val containerHeight: Int
        get() = tileHeight

    override val containerWidth: Int
        get() = tileWidth

    /**
     * At scale 1.5 the border is floor(6.0) = 6, and at scale 1.2 it is floor(4.8) = 4.
     */
    override val borderWidth: Int
        get() = kotlin.math.floor(4 * scale).toInt()

    override val showBadgeUI: ImageView get() {
        return binding.showBadge
    }

    override val showTileBackgroundUI: View get() {
        return binding.showTileBackground
    }

    override val showTileCharacterImgUI: SimpleDraweeView get() {
        return binding.showTileCharacterImg
    }

    override fun setBackgroundStates(selectedColor: Int) {
        // This local value shadows the parameter, so the caller's colour never reaches the base
        // call below.
        val selectedColor = context.getColor(R.color.interstitial_selected)
        val color = context.getColor(
            if (isCartoonito) R.color.interstitial_cn
            else R.color.interstitial_cartoon
        )
        // Passes the selected and unselected colours, borderWidth and double it, and 0 to the base
        // overload.
        setBackgroundStates(selectedColor, color, borderWidth, borderWidth * 2, 0)
    }

    override fun setConstraints() {
        // The thumbs-up icon is 65 by 70 scaled units. At scale 1 its X offset is (300 - 238) / -2
        // + 23 = -31 + 23 = -8. At scale 1.5 it is 93 / -2 = -46, because integer division
        // truncates, plus 34.5, giving -11.5.
        currentSet.constrainWidth(binding.showTileThumbsUp.id, (65 * scale).roundToInt())
        currentSet.constrainHeight(binding.showTileThumbsUp.id, (70 * scale).roundToInt())
        // The half-difference is an integer division before the scaled offset is added
        currentSet.setTranslationX(binding.showTileThumbsUp.id, (tileWidth - tileBgWidth) / -2 + 23 * scale)
        currentSet.setTranslationY(binding.showTileThumbsUp.id, 13 * scale)

        // The plus icon gets exactly the same size and offsets as the thumbs-up icon, so the two
        // sit on top of each other.
        currentSet.constrainWidth(binding.showTilePlusIcon.id, (65 * scale).roundToInt())
        currentSet.constrainHeight(binding.showTilePlusIcon.id, (70 * scale).roundToInt())
        currentSet.setTranslationX(binding.showTilePlusIcon.id, (tileWidth - tileBgWidth) / -2 + 23 * scale)
        currentSet.setTranslationY(binding.showTilePlusIcon.id, 13 * scale)

        // The plus icon starts visible in the constraint set, and setSelected swaps it for the
        // thumbs-up icon.
        currentSet.setVisibility(binding.showTilePlusIcon.id, View.VISIBLE)
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        // The image width is the tile minus two borders: 300 - 8 = 292 at scale 1.
        AppUtils.setImageUrl(binding.showTileCharacterImg, characterImgUrl, null,
            tileWidth - borderWidth * 2, 0, false)
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.showTileThumbsUp.visibility = if (selected) View.VISIBLE else View.GONE
        // The two icons are always in opposite states, so exactly one is shown.
        binding.showTilePlusIcon.visibility = if (selected) View.GONE else View.VISIBLE

    }
}
