/*
 * Binds an image-style anchor row by loading one image into the selected background and another
 * into the foreground, and shows the background only for selected items. The background width
 * starts equal to its height and is widened to each image's aspect ratio as it arrives, then the
 * constraints are applied to the root again. boundData holds the item from the latest bind, so
 * callbacks from loads started for an earlier item are ignored once the holder is reused.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.AnchorViewStyleImageBinding
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.Anchorable

class AnchorViewLinksImage(
    private val anchorViewBinding: AnchorViewStyleImageBinding,
    isPhone: Boolean,
    override val onClickListener : (data: Anchorable) -> Unit
) : AnchorView(anchorViewBinding.root,onClickListener){

    override val anchorMask = anchorViewBinding.foregroundImage
    override val anchorBackground = anchorViewBinding.selectedBackground
    /**
     * The background height is fixed per device type, 160 × SCALE on phones and 120 × SCALE on
     * tablets.
     */
    override val rootBackgroundHeight = (SCALE* (if(isPhone) 160 else 120)).toInt()

    /**
     * The width starts equal to the height, giving a square background until an image arrives.
     */
    private var _rootBackgroundWidth : Int = rootBackgroundHeight
    private var boundData: Anchorable? = null

    override val rootBackgroundWidth: Int
        get() = _rootBackgroundWidth

    init {
        val set = ConstraintSet()
        set.clone(anchorViewBinding.root)
        set.applyConstraints()
        set.applyTo(anchorViewBinding.root)
    }

    override fun bindData(data: Anchorable, position: Int, color : Int) {
        // This must be set before the loads start so the identity checks in their callbacks can
        // detect a newer bind.
        boundData = data
        //Background image
        ImageLoader.load(anchorViewBinding.root.context)
            .placeholder(R.drawable.fresco_image_placeholder_transparent)
            .callback { drawable ->
                if (boundData !== data) return@callback false
                // Each of the two images resizes the width, so the one that arrives last sets the
                // final width.
                if(drawable!= null)scaleImageViewWidth(drawable)
                anchorViewBinding.selectedBackground.background = drawable
                false
            }
            .cache(data.anchorLinkImage?.selected ?: "")
        //Foreground button image
        ImageLoader.load(anchorViewBinding.root.context)
            .placeholder(R.drawable.fresco_image_placeholder_transparent)
            .callback { drawable ->
                if (boundData !== data) return@callback false
                if(drawable!= null)scaleImageViewWidth(drawable)
                anchorViewBinding.foregroundImage.background = drawable
                false
            }
            .cache(data.anchorLinkImage?.url ?: "")

        // INVISIBLE hides the background but keeps its space in the layout.
        anchorViewBinding.selectedBackground.visibility = if(data.selected) View.VISIBLE else View.INVISIBLE

        // The superclass then sets the side margins and the click listener on the same root.
        super.bindData(data, position, color)
    }

    private fun scaleImageViewWidth(drawable:Drawable){
        val set = ConstraintSet()
        // Width is the image's aspect ratio times the height but never less than the height, e.g.
        // with height 160 an image of 400×200 gives 320, while one of 100×200 gives 80, which is
        // raised to 160.
        _rootBackgroundWidth = (drawable.intrinsicWidth.toFloat()*rootBackgroundHeight/drawable.intrinsicHeight)
            .toInt().coerceAtLeast(rootBackgroundHeight)

        set.clone(anchorViewBinding.root)
        set.applyConstraints()
        set.applyTo(anchorViewBinding.root)
    }

}
