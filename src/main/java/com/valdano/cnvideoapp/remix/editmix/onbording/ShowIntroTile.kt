/*
 * A fixed-size show tile for the onboarding list, built on AllShowsItemBinding. setData shrinks
 * the container's height constraint, binds the show's shade, background color, border, character
 * image and badge into showView, and then applies the like state. updateLiked is the light path
 * that the adapter's IS_LIKED payload bind uses. Since setData ends by calling it, a full bind and
 * a like-only refresh always leave the border, badge and like image in the same state. Like
 * Seperator, the tile measures to a constant size scaled by SCALE.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.AllShowsItemBinding
import kotlin.math.roundToInt

class ShowIntroTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this as the parent, so the layout is attached to the tile right away.
     */
    private var bindings = AllShowsItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * For example, SCALE 2 gives 400 × 446 px.
     */
    private val tileWidth get() = (200 * SCALE).roundToInt()

    private val tileHeight get() = (223 * SCALE).roundToInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                tileWidth, MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY)
        )
    }

    fun setData(model: OnBoardingTiles.ShowWrapper) {
        // Cloning the root's current constraints means only the container height changes when the
        // set is applied back.
        val constraints = ConstraintSet()
        constraints.clone(bindings.root as ConstraintLayout)
        // Truncates instead of rounding: SCALE 1.5 gives 34.5, which becomes 34 px.
        constraints.constrainHeight(bindings.container.id, (23 * SCALE).toInt())
        constraints.applyTo(bindings.root as ConstraintLayout)
        bindings.showView.bindData(
            model.show.showCategoryData.shadeImage,
            model.show.bgColor,
            model.show.showCategoryData.borderImage,
            Color.BLACK,
            model.show.remixCharacterImgUrl,
            model.show.showCategoryData.badgeImage
        )
        updateLiked(model)
    }

    fun updateLiked(model: OnBoardingTiles.ShowWrapper){
        // When liked, the border shows and the category badge hides; when not liked, it is the
        // other way around.
        bindings.showView.setBorderVisibility(model.isLiked)
        bindings.showView.setBadgeVisibility(!model.isLiked)
        bindings.badgeImage.isVisible = model.isLiked
        bindings.badgeImage.let {
            // The like image is loaded whether or not the view is visible, so it is ready when a
            // like turns it on.
            ImageLoader.load(it.context)
                .intoNoScale(model.show.showCategoryData.likeImage, it)
        }
    }

}
