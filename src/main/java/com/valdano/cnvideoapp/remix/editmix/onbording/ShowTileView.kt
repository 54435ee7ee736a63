/*
 * Draws one show as a tile of fixed scaled size from the AllShowsItemBinding layout. setData
 * narrows the container's height, passes the show's shade, background, border, character and badge
 * images to the inner showView, and then calls updateLiked. updateLiked can also be called alone
 * later to switch between the liked and unliked looks without rebinding the images.
 */
package com.valdano.cnvideoapp.remix.editmix.onbording

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.AllShowsItemBinding
import kotlin.math.roundToInt

class ShowTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = AllShowsItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Parent specs are ignored, and the tile is always 200 by 223 scaled units, for example 300 by
     * 335 px at SCALE 1.5.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(tileWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(tileHeight, MeasureSpec.EXACTLY)
        )
    }

    private val tileHeight: Int
        get() = (223 * AppUtils.SCALE).roundToInt()

    private val tileWidth: Int
        get() = (200 * AppUtils.SCALE).roundToInt()

    fun setData(
        model: ShowListItem.ShowWrapper,
    ) {
        // The set is cloned from the current root so that only the container height changes and
        // every other constraint is kept.
        ConstraintSet().apply {
            clone(binding.root as ConstraintLayout)
            // This value is truncated rather than rounded like the tile size, so at SCALE 1.5 a
            // height of 34.5 becomes 34.
            constrainHeight(binding.container.id, (23 * AppUtils.SCALE).toInt())
            applyTo(binding.root as ConstraintLayout)
        }

        binding.showView.bindData(
            model.show.showCategoryData.shadeImage,
            model.show.bgColor,
            model.show.showCategoryData.borderImage,
            Color.BLACK,
            model.show.remixCharacterImgUrl,
            model.show.showCategoryData.badgeImage,
        )
        updateLiked(model)
    }

    /**
     * A liked show displays the border and hides showView's own badge, and an unliked show does
     * the reverse. The separate badgeImage follows the liked state and becomes GONE when the show
     * is not liked.
     */
    fun updateLiked(model: ShowListItem.ShowWrapper) {
        binding.showView.setBorderVisibility(model.isLiked)
        binding.showView.setBadgeVisibility(!model.isLiked)
        binding.badgeImage.run {
            visibility = if (model.isLiked) VISIBLE else GONE
            // The like image is loaded on every call, including calls where the view is GONE.
            ImageLoader.load(context).intoNoScale(
                model.show.showCategoryData.likeImage,
                this
            )
        }
    }
}
