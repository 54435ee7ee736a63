/*
 * A small tile that shows an unwatched-video count badge and grows with an overshoot animation
 * when selected. The overall sizes come from AppUtils.SCALE, and the background sizes come from
 * scale. setData calls the base first, then loads the image, trimming the bottom for
 * non-Cartoonito tiles, and then updates the count. setUnwatchedCount widens the badge for longer
 * numbers and applies currentSet straight to the layout.
 */
package com.valdano.cnvideoapp.remix.shows.tile

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.ui.BaseTileLayout
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.roundToInt

class UnwatchedShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseTileLayout(context, attrs, defStyleAttr) {

    // Tile sizes used as the pivot of the selection animation
    companion object TileSizes {
        /**
         * The height is one rounded value minus another: at SCALE 1, 163 - 5 = 158. The selection
         * pivot uses these values rather than the view's measured size.
         */
        val TILE_HEIGHT get() = (AppUtils.SCALE * 163).roundToInt() - (AppUtils.SCALE * 5).roundToInt()
        val TILE_WIDTH get() = (AppUtils.SCALE * 155).roundToInt()
    }

    private val binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * This is created on the first selection and reused after that.
     */
    var selectedAnimation: ObjectAnimator? = null

    override val borderWidth: Int
        get() = kotlin.math.floor(2 * scale).toInt()

    override val showBadgeUI: ImageView? get() = null

    override val showTileBackgroundUI: View get() = binding.showTileBackground

    override val showTileCharacterImgUI: SimpleDraweeView get() = binding.showTileCharacterImg

    override val tileBgHeight: Int
        get() = when(isCartoonito) {
            true -> (scale * 133).roundToInt()
            false -> (scale * 97).roundToInt()
        }

    override val tileBgWidth: Int
        get() = when(isCartoonito) {
            true -> (scale * 133).roundToInt()
            false -> (scale * 123).roundToInt()
        }

    override val tileHeight: Int
        get() = (AppUtils.SCALE * 163).roundToInt()

    override val tileWidth: Int
        get() = (AppUtils.SCALE * 155).roundToInt()

    /**
     * The container's height follows the background height, while its width follows the full tile
     * width.
     */
    override val containerHeight: Int
        get() = tileBgHeight

    override val containerWidth: Int
        get() = tileWidth

    override fun setBackgroundStates(selectedColor: Int) {
        // Fixed dark greys are used here, and the passed selectedColor is the second colour, in
        // the opposite slot order from the other tiles.
        val color = Color.parseColor("#FF2e2e2e")
        setBackgroundStates(color, selectedColor, borderWidth, borderWidth, Color.parseColor("#FF454545"))
    }

    override fun setConstraints() {
        // Both branches below set this Y translation again. Cartoonito uses 6 scaled units, and
        // otherwise it is half the badge height plus 6, which is 18.5 at scale 1.
        currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, (25 * scale) / 2)
        // toInt truncates, so at scale 1.5 the badge is 37 high, not 38.
        currentSet.constrainHeight(binding.showTileNumberOfUnwatchedShows.id, (25 * scale).toInt())
        if (isCartoonito) {
            currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, 6 * scale)
            currentSet.setTranslationY(binding.showTileCharacterImg.id, 6 * scale)
        } else {
            currentSet.setTranslationX(binding.showTileNumberOfUnwatchedShows.id, (25 * scale) / 4)
            currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, (25 * scale) / 2 + 6 * scale)
            // At scale 1 the image height is 163 - round(14.26) - 4 = 145. The fraction 0.0875 is
            // the same one passed as cropFromBottom in setData.
            currentSet.constrainHeight(showTileCharacterImgUI.id, tileHeight - (0.0875f * tileHeight).roundToInt() - borderWidth * 2)
        }
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        // The base runs first, then the image is loaded, and then the badge is updated.
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
        AppUtils.setImageUrl(showTileCharacterImgUI, characterImgUrl, null, tileWidth - borderWidth * 2, 0, false,
            cropFromBottom = when(isCartoonito){
                true -> 0f
                false -> .0875f
            })
        setUnwatchedCount(numberOfUnwatchedVideos)
    }

    override fun setProperties() {
        super.setProperties()
        binding.showTileCharacterImgMask.visibility = View.GONE
        // setTextSize takes scaled-pixel units, so dividing by density gives about 14 * scale
        // pixels when the font scale is 1.
        binding.showTileNumberOfUnwatchedShows.textSize = 14 * scale / density
        AppUtils.setFontRes(binding.showTileNumberOfUnwatchedShows, "tt_norms")
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            if (selectedAnimation == null) {
                selectedAnimation = ViewPropertyObjectAnimator
                    .animate(this)
                    .scales(1.25f)
                    .setInterpolator(OvershootInterpolator(5f))
                    .get()
            }
            // Repeated selections while growing are ignored. Otherwise the pivot moves to the
            // horizontal centre and two-thirds of the height (77.5 and about 105.3 at SCALE 1),
            // and the scale is reset so the animation starts at normal size.
            if (!selectedAnimation!!.isRunning) {
                TileSizes.apply {
                    pivotX = (TILE_WIDTH / 2f)
                    pivotY = (TILE_HEIGHT / 1.5f)
                }
                scaleX = 1.0f
                scaleY = 1.0f
                selectedAnimation?.start()
            }
        } else {
            // Deselection stops any animation in progress and snaps back to full size without
            // animating.
            selectedAnimation?.cancel()
            scaleX = 1.0f
            scaleY = 1.0f
        }
    }

    fun setUnwatchedCount(count: Int) {

        if (count > 0) {
            binding.showTileNumberOfUnwatchedShows.text = count.toString()
            // One or two digits give a factor of 1, and each extra digit adds 0.5. At scale 1,
            // "123" gives 25 * 1.5 = 37.5, which becomes 37 wide.
            val scaleWidth = 1 + .5f * (Math.max(0, binding.showTileNumberOfUnwatchedShows.text.length - 2))
            currentSet.constrainWidth(binding.showTileNumberOfUnwatchedShows.id, (25 * scale * scaleWidth).toInt())
            currentSet.setVisibility(binding.showTileNumberOfUnwatchedShows.id, ConstraintSet.VISIBLE)
        } else
            currentSet.setVisibility(binding.showTileNumberOfUnwatchedShows.id, ConstraintSet.INVISIBLE)

        // This applies the whole constraint set to this layout, so the badge changes take effect
        // immediately.
        currentSet.applyTo(this)
    }
}
