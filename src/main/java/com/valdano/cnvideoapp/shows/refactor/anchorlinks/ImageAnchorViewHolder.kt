/*
 * Shows an anchor tile as two images loaded by ImageLoader from anchorLinkImage: a background for
 * the selected state and a foreground. Each drawable that loads widens the tile to its aspect
 * ratio through scaleImageViewWidth, which rewrites rootBackgroundWidth and reapplies the base
 * constraints. boundData records the item bound last, so a load that finishes after the holder has
 * been recycled is ignored.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.image.ImageLoader
import com.valdano.cnvideoapp.databinding.AnchorViewStyleImageBinding
import app.model.Tile.Selectable

class ImageAnchorViewHolder(private val anchorViewBinding: AnchorViewStyleImageBinding, isPhone: Boolean, override val onClickListener: (Selectable) -> Unit
) : AnchorViewHolder(anchorViewBinding.root, onClickListener) {
    /**
     * The tile starts square, 160 * SCALE high on a phone and 120 * SCALE otherwise, and its width
     * equals its height until an image arrives.
     */
    override val rootBackgroundHeight = (SCALE * if (isPhone) 160 else 120).toInt()
    override var rootBackgroundWidth = rootBackgroundHeight
    override val anchorBackground: View = anchorViewBinding.selectedBackground
    override val anchorMask: View = anchorViewBinding.foregroundImage
    private var boundData: Selectable? = null

    init {
        val constraints = ConstraintSet()
        constraints.clone(anchorViewBinding.root)
        applyConstraints(constraints)
        constraints.applyTo(anchorViewBinding.root)
    }

    // Widens the background to the drawable's aspect ratio, never narrower than its height
    private fun scaleImageViewWidth(drawable: Drawable) {
        val constraints = ConstraintSet()
        // On a phone tile 160 * SCALE high, a 300x150 drawable gives a width of 320 * SCALE, and a
        // 100x200 drawable gives 80 * SCALE, which is raised to 160 * SCALE.
        rootBackgroundWidth = (drawable.intrinsicWidth.toFloat() * rootBackgroundHeight / drawable.intrinsicHeight).toInt()
                .coerceAtLeast(rootBackgroundHeight)
        constraints.clone(anchorViewBinding.root)
        applyConstraints(constraints)
        constraints.applyTo(anchorViewBinding.root)
    }

    override fun bindData(data: Selectable, position: Int, color: Int) {
        val context: Context = anchorViewBinding.root.context
        boundData = data
        ImageLoader.load(context)
                .placeholder(R.drawable.ic_default_image)
                .callback { drawable: Drawable? ->
                    if (boundData !== data) return@callback false
                    drawable?.let {
                        scaleImageViewWidth(it)
                    }
                    anchorViewBinding.selectedBackground.setBackground(drawable)
                    false
                }.cache(data.anchorLinkImage?.selected.orEmpty())
        ImageLoader.load(context)
                .placeholder(R.drawable.ic_default_image)
                .callback { drawable: Drawable? ->
                    if (boundData !== data) return@callback false
                    drawable?.let {
                        scaleImageViewWidth(it)
                    }
                    anchorViewBinding.foregroundImage.setBackground(drawable)
                    false
                }.cache(data.anchorLinkImage?.url.orEmpty())
        // Only the selected item shows the background; INVISIBLE keeps its space, so the tile
        // keeps its size.
        anchorViewBinding.selectedBackground.visibility = if (data.selected) View.VISIBLE else View.INVISIBLE
        super.bindData(data, position, color)
    }
}
