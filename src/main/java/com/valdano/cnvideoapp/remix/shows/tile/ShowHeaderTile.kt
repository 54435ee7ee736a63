/*
 * Builds the smaller header version of a show tile, with no badge view and an unwatched-count
 * bubble. The outer tile sizes use the global SCALE, while the background and border use the base
 * class's scale. setData calls the base class, loads the cropped character image and then updates
 * the bubble. The bubble's text, width and visibility are written to currentSet and applied to
 * this view. Selecting the tile plays a reusable overshoot scale-up, and deselecting it cancels
 * the animation and resets the scale.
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
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.roundToInt

class ShowHeaderTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowTile(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These getters recompute on every access. TILE_HEIGHT subtracts a separately rounded
         * 5*SCALE, so at SCALE 1 it is 163 − 5 = 158. It is used only for the selection pivot.
         */
        val TILE_WIDTH: Int
            get() = (SCALE * 155).roundToInt()
        val TILE_HEIGHT: Int
            get() = (SCALE * 163).roundToInt() - (SCALE * 5).roundToInt()
    }
    private val binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)



    override val showTileCharacterImgUI: SimpleDraweeView get() {
        return binding.showTileCharacterImg
    }

    override val showTileBackgroundUI: View get() {
        return binding.showTileBackground
    }

    /**
     * Returning null means this tile has no badge view.
     */
    override val showBadgeUI: ImageView? get() {
        return null
    }

    override val tileWidth: Int get() {
        return (SCALE*155).roundToInt()
    }

    override val tileHeight: Int get() {
        return (SCALE*163).roundToInt()
    }

    override val tileBgWidth: Int get() {
        return when (isCartoonito){
            true -> (133*scale).roundToInt()
            false -> (123*scale).roundToInt()
        }
    }

    override val tileBgHeight: Int get() {
        return when (isCartoonito){
            true -> (133*scale).roundToInt()
            false -> (97*scale).roundToInt()
        }
    }

    /**
     * The container height follows the background height, not the taller tileHeight.
     */
    override val containerHeight: Int get() {
        return tileBgHeight
    }

    override val containerWidth: Int get() {
        return tileWidth
    }

    override val borderWidth: Int get() {
        return floor(2*scale).toInt()
    }

    override fun setProperties() {
        super.setProperties()
        binding.showTileCharacterImgMask.visibility = View.GONE
        // The pixel size 14*scale is divided by density before it goes to the setter, which takes
        // sp units.
        binding.showTileNumberOfUnwatchedShows.textSize = (14 * scale)/density
        setFontRes(binding.showTileNumberOfUnwatchedShows, "tt_norms")
    }

    override fun setConstraints() {
        // The bubble is lowered by half its own height. In the non-Cartoonito style this is
        // overwritten below and gets 6*scale more, so at scale 1 it moves 12.5 and then 18.5.
        currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, (25 * scale) / 2)
        currentSet.constrainHeight(binding.showTileNumberOfUnwatchedShows.id, (25 * scale).toInt())
        if(!isCartoonito){
            currentSet.setTranslationX(binding.showTileNumberOfUnwatchedShows.id, (25 * scale) / 4)
            currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, ((25 * scale) / 2) + (6*scale))

            // The image height drops the same 8.75% that setData crops, plus both borders. At
            // SCALE and scale 1 this is 163 − 14 − 4 = 145.
            currentSet.constrainHeight(showTileCharacterImgUI.id,(tileHeight-(tileHeight*.0875f).roundToInt()) - (borderWidth*2))
        }else{
            currentSet.setTranslationY(binding.showTileNumberOfUnwatchedShows.id, (6 * scale))
            currentSet.setTranslationY(binding.showTileCharacterImg.id, (6 * scale))
        }
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
        // The crop fraction matches the height reduction set in setConstraints for the
        // non-Cartoonito style. Cartoonito images are not cropped.
        showTileCharacterImgUI.setImageUrl(characterImgUrl, null, tileWidth - (borderWidth * 2), 0, false, cropFromBottom = when (isCartoonito){
            true -> 0f
            else -> .0875f
        })
        setUnwatchedCount(numberOfUnwatchedVideos)
    }

    fun setUnwatchedCount(unwatchedCount: Int){
        // A count of zero or less makes the bubble INVISIBLE, so its layout space is kept.
        if (unwatchedCount > 0) {
            var scaleIncrementor = 1f
            binding.showTileNumberOfUnwatchedShows.text = unwatchedCount.toString()
            // Widen the badge by half for every digit beyond two
            scaleIncrementor += max(0, binding.showTileNumberOfUnwatchedShows.text.length - 2) * .5f
            // For example, 123 has three digits, which gives a factor of 1.5 and a width of 37 at
            // scale 1 (37.5 is truncated).
            currentSet.constrainWidth(binding.showTileNumberOfUnwatchedShows.id,(25*scale*scaleIncrementor).toInt())
            currentSet.setVisibility(binding.showTileNumberOfUnwatchedShows.id, View.VISIBLE)
        } else {
            currentSet.setVisibility(binding.showTileNumberOfUnwatchedShows.id, View.INVISIBLE)
        }
        // Changes to currentSet take effect only once they are applied to this layout.
        currentSet.applyTo(this)
    }
    /**
     * The animator is created on the first selection and reused afterwards.
     */
    var selectedAnimation: ObjectAnimator? = null

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            if (selectedAnimation == null) {
                selectedAnimation = ViewPropertyObjectAnimator.animate(this)
                    .scales(1.25f)
                    .setInterpolator(OvershootInterpolator(5f))
                    .get()
            }
            // A running animation is not restarted. The pivot is set near the lower centre, and
            // the scale is reset to 1 so each run starts from rest.
            if (!selectedAnimation!!.isRunning) {
                pivotX = TILE_WIDTH / 2f
                pivotY = TILE_HEIGHT / 1.5f
                scaleX = 1f
                scaleY = 1f
                selectedAnimation?.start()
            }
        } else {
            // Cancelling alone could leave the tile partly enlarged, so the scale is reset
            // explicitly.
            selectedAnimation?.cancel()
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun setBackgroundStates(selectedColor: Int) {
        // Unlike the notification tile, the first colour is a fixed dark grey rather than
        // selectedColor, and the grey pair is replaced by a different grey and black.
        super.setBackgroundStates(Color.parseColor("#FF2e2e2e"),selectedColor,
            borderWidth,
            borderWidth,
            Color.parseColor("#FF454545"),
            Color.BLACK,
            Color.WHITE,
        )
    }
}
