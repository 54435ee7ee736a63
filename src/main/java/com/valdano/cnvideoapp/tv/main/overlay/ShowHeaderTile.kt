/*
 * A focusable TV header tile that shows either a show's character art or a setting-style icon, at
 * 0.85 of the base tile size. setData(IconHeaderItem) binds the item and branches on its header
 * type: show headers load the image and status icon, while Setting, Liked and NfY headers load an
 * icon and unselected colours. Later calls to setHeaderStatus and setBackgroundStates read the
 * bound item and recolour or re-icon the tile, so they do nothing until setData has run. Selecting
 * the tile plays a reused scale-up animation, and deselecting cancels it and restores scale 1.
 */
package com.valdano.cnvideoapp.tv.main.overlay

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import android.view.animation.OvershootInterpolator
import kotlinx.android.synthetic.main.show_tile.view.*
import kotlin.math.roundToInt

class ShowHeaderTile : ShowTile {
    /**
     * Stays null until setData(IconHeaderItem) runs, so every method that reads it does nothing
     * before then.
     */
    private var iconHeaderItem: IconHeaderItem? = null
    /**
     * Set only for show headers, and setBackgroundStates checks it to decide whether to recolour.
     */
    private var show: Show? = null
    /**
     * Created on the first selection and reused after that, so repeated focus changes do not build
     * new animators.
     */
    var selectedAnimation: ObjectAnimator? = null

    companion object {
        val scale = 0.85f
        /**
         * 155 * 0.85 = 131.75, which rounds to 132 px.
         */
        val WIDTH = (155 * scale).roundToInt()
        /**
         * Rounds 163 * 0.85 = 138.55 to 139, then subtracts 5 * 0.85 = 4.25 rounded to 4, giving
         * 135.
         */
        val HEIGHT = (163 * scale).roundToInt() - (5 * scale).roundToInt()
        val ICON_SIZE = 40
        val ICON_SIZE_BIG = 50
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.tv_show_tile, this, true)
        setup()
    }

    /**
     * 123 * 0.85 = 104.55 rounds to 105; the height below is 137 * 0.85 = 116.45, which rounds to
     * 116.
     */
    override val tileBgWidth get() = (123 * scale).roundToInt()
    override val tileBgHeight get() = (137 * scale).roundToInt()
    /**
     * Adds 50 px to the tile size, so the container is 137 + 50 = 187 high and 132 + 50 = 182
     * wide.
     */
    override val containerHeight get() = tileHeight + 50
    override val containerWidth get() = tileWidth + 50

    override val showTileCharacterImgUI get() = showTileCharacterImg
    override val showTileBackgroundUI get() = showTileBackground

    override val tileWidth get() = WIDTH
    /**
     * 135 + 4 - 2 = 137 px.
     */
    override val tileHeight get() = HEIGHT + (5 * scale).roundToInt() - 2
    override val borderWidth get() = 5
    // The TV tiles show no badge.
    override val showBadgeUI: android.widget.ImageView? get() = null
    override val scale get() = ShowHeaderTile.scale

    override fun setConstraints() {
        // thumbs up
        showTileThumbsUp.run {
            // 40 * 0.85 = 34 px square, pushed down by 8.5 px.
            currentSet.constrainWidth(id, (ICON_SIZE * scale).roundToInt())
            currentSet.constrainHeight(id, (ICON_SIZE * scale).roundToInt())
            currentSet.setTranslationY(id, (10 * scale))
        }

        // new icon
        showTileNewIcon.run {
            // 50 * 0.85 = 42.5 rounds up to 43 px.
            currentSet.constrainWidth(id, (ICON_SIZE_BIG * scale).roundToInt())
            currentSet.constrainHeight(id, (ICON_SIZE_BIG * scale).roundToInt())
            currentSet.setTranslationY(id, (10 * scale))
        }
        // notifications icon
        showTileNotificationsIcon.run {
            currentSet.constrainWidth(id, (ICON_SIZE * scale).roundToInt())
            currentSet.constrainHeight(id, (ICON_SIZE * scale).roundToInt())
            currentSet.setTranslationY(id, (8 * scale))
        }
        // character img
        showTileCharacterImg.run {
            // Leaves room for both borders plus 1 px: 132 - 2 * 5 - 1 = 121.
            currentSet.constrainWidth(id, tileWidth - borderWidth * 2 - 1)
        }
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
        // Loads the image at the width between the borders, 132 - 10 = 122.
        setImageUrl(showTileCharacterImg, characterImgUrl, null, tileWidth - 2 * borderWidth, 0, false)
    }

    /**
     * Shows at most one status icon. A liked and featured show gets notifications, a liked show
     * gets thumbs up, and an unliked show gets the new icon before the featured check applies.
     */
    fun setStatusIcon(isLiked: Boolean, isNewShow: Boolean, showFeaturedIndicator: Boolean) {
        if (isLiked) {
            if (showFeaturedIndicator) {
                showTileThumbsUp.run { visibility = View.GONE }
                showTileNewIcon.run { visibility = View.GONE }
                showTileNotificationsIcon.run { visibility = View.VISIBLE }
            } else {
                showTileThumbsUp.run { visibility = View.VISIBLE }
                showTileNewIcon.run { visibility = View.GONE }
                showTileNotificationsIcon.run { visibility = View.GONE }
            }
        } else {
            if (isNewShow) {
                showTileThumbsUp.run { visibility = View.GONE }
                showTileNewIcon.run { visibility = View.VISIBLE }
                showTileNotificationsIcon.run { visibility = View.GONE }
            } else {
                if (showFeaturedIndicator) {
                    showTileThumbsUp.run { visibility = View.GONE }
                    showTileNewIcon.run { visibility = View.GONE }
                    showTileNotificationsIcon.run { visibility = View.VISIBLE }
                } else {
                    showTileThumbsUp.run { visibility = View.GONE }
                    showTileNewIcon.run { visibility = View.GONE }
                    showTileNotificationsIcon.run { visibility = View.GONE }
                }
            }
        }
    }

    override fun setProperties() {
        super.setProperties()
        // Runs after the base setup so that the mask stays hidden whatever the parent set.
        showTileCharacterImgMask.run { visibility = View.GONE }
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
            // The block above makes this non-null. The check on isRunning stops a second select
            // from restarting an animation that is still in progress.
            selectedAnimation!!.run {
                if (!isRunning) {
                    pivotX = (WIDTH / 2f)
                    pivotY = (HEIGHT / 1.5f)
                    // Resets to scale 1 so the overshoot always starts from normal size.
                    scaleX = 1f
                    scaleY = 1f
                    start()

                    // The padding call runs only when a header item has been bound.
                    iconHeaderItem?.run {
                        when (tvHeader) {
                            is TvHeader.Setting, is TvHeader.Liked, is TvHeader.NfY ->
                                setPadding(15, paddingTop, paddingRight, paddingBottom)
                            else ->
                                setPadding(15, paddingTop, paddingRight, paddingBottom)
                        }
                    }
                }
            }
        } else {
            // Cancelling can leave the scale mid-animation, so it is reset to 1 explicitly.
            selectedAnimation?.cancel()
            scaleX = 1f
            scaleY = 1f
            setPadding(0, paddingTop, paddingRight, paddingBottom)
        }
    }

    fun getHeaderId() = iconHeaderItem?.tvHeader?.headerId ?: ""

    fun setData(headerItem: IconHeaderItem) {
        this.iconHeaderItem = headerItem
        this.iconHeaderItem?.run {
            when (tvHeader) {
                is TvHeader.Show -> {
                    // Bottom padding of one border width keeps the art clear of the bottom stroke.
                    showTileCharacterImg.setPadding(0, 0, 0, borderWidth)
                    this@ShowHeaderTile.show = tvHeader.show
                    this@ShowHeaderTile.show?.run {
                        setData(remixCharacterImgUrl, 0, 0)
                        setStatusIcon(showProps.isLiked, isNewShow, tvHeader.showFeaturedIndicator)
                        if (!tvHeader.show.isMultiProperty) {
                            // A single-property show has its image capped at 137 - 10 = 127 px
                            // high. A multi-property show instead gets a top padding of -7 that
                            // pulls its art upward.
                            currentSet.constrainHeight(showTileCharacterImg.id, tileHeight - borderWidth * 2)
                        } else {
                            showTileCharacterImg.setPadding(0, -borderWidth - 2, 0, borderWidth)
                        }
                    }
                }

                is TvHeader.Setting, is TvHeader.Liked, is TvHeader.NfY -> {
                    // The icon is inset 8 px on the left, 9 on the right and 5 at the bottom. A
                    // resource id of 0 means no icon, so the current image is kept.
                    showTileCharacterImg.setPadding(8, 0, 9, 5)
                    val iconResourceId = getIconResourceId(HeaderStatus.UNSELECTED)
                    if (iconResourceId != 0) {
                        showTileCharacterImg.setActualImageResource(iconResourceId)
                    }
                    setTileBackground(
                        getBackgroundColor(HeaderStatus.UNSELECTED),
                        getStrokeColor(HeaderStatus.UNSELECTED)
                    )
                    // Icon headers never show a status icon.
                    setStatusIcon(false, false, false)
                }
            }
        }
    }

    /**
     * Colours are recoloured only for show headers, but the icon is swapped for any header whose
     * resource id is not 0.
     */
    fun setHeaderStatus(headerStatus: HeaderStatus) {
        iconHeaderItem?.run {
            if (tvHeader is TvHeader.Show) {
                setTileBackground(
                    getBackgroundColor(headerStatus),
                    getStrokeColor(headerStatus)
                )
            }
            val iconResourceId = getIconResourceId(headerStatus)
            if (iconResourceId != 0) {
                showTileCharacterImg.setActualImageResource(iconResourceId)
            }
        }
    }

    /**
     * Ignores selectedColor and always applies the unselected colours, and only when a show is
     * bound.
     */
    override fun setBackgroundStates(selectedColor: Int) {
        when {
            show != null -> iconHeaderItem?.run {
                setTileBackground(
                    getBackgroundColor(HeaderStatus.UNSELECTED),
                    getStrokeColor(HeaderStatus.UNSELECTED)
                )
            }
        }
    }

    private fun setTileBackground(backgroundColor: Int, strokeColor: Int) {
        val gradientDrawable = GradientDrawable().apply {
            setColor(backgroundColor)
            setStroke(
                when (strokeColor) {
                    // A stroke colour of 0 gets a double-width stroke, so 0 gives 10 px and any
                    // other colour gives 5 px.
                    0 -> borderWidth * 2
                    else -> borderWidth
                },
                strokeColor
            )
            shape = GradientDrawable.RECTANGLE
        }
        showTileBackground.run {
            background = gradientDrawable
        }
        // Insets the content by one border width on every side so that it sits inside the stroke.
        showTileBackground.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)
    }
}
