/*
 * Inflates a two-button thumbnail grid into this ConstraintLayout, sizes its like and notification
 * layouts from AppUtils.SCALE, and exposes click hooks and a coloring method. The init block
 * clones the inflated constraints, resizes them and applies them once, and subclasses build on
 * this applied state. Highlight colors are read only when setLikeNotificationsSetting runs.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.ThumbnailGridBinding
import kotlin.math.roundToInt

open class LikeDislikeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr){

    /**
     * Only setLikeNotificationsSetting reads these, so changing either color does nothing until
     * that method is called again.
     */
    var defaultColor = 0
    var activeColor = Color.BLACK

    protected val binding: ThumbnailGridBinding = ThumbnailGridBinding.inflate(LayoutInflater.from(context), this)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This replaces the assignment above; the view height is fixed at 141*SCALE pixels,
        // rounded, e.g. 212 at SCALE 1.5.
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (141 * AppUtils.SCALE).roundToInt())

        ConstraintSet().also{
            it.clone(this)

            it.constrainWidth(binding.topLayout.id, (120 * AppUtils.SCALE).roundToInt())
            it.constrainHeight(binding.topLayout.id, (40 * AppUtils.SCALE).roundToInt())

            it.constrainHeight(binding.firstImage.id, (28 * AppUtils.SCALE).roundToInt())

            it.constrainWidth(binding.bottomLayout.id, (120 * AppUtils.SCALE).roundToInt())
            it.constrainHeight(binding.bottomLayout.id, (40 * AppUtils.SCALE).roundToInt())

            it.constrainHeight(binding.fourthImage.id, (32 * AppUtils.SCALE).roundToInt())

            it.setMargin(binding.secondImage.id, ConstraintSet.START, (2 * AppUtils.SCALE).roundToInt())
            it.setMargin(binding.secondImage.id, ConstraintSet.END, (2 * AppUtils.SCALE).roundToInt())
            it.setMargin(binding.secondImage.id, ConstraintSet.TOP, (2 * AppUtils.SCALE).roundToInt())
            it.setMargin(binding.secondImage.id, ConstraintSet.BOTTOM, (2 * AppUtils.SCALE).roundToInt())

            it.applyTo(this)
        }
    }

    /**
     * topLayout carries the like action and bottomLayout the notification action.
     */
    fun setLikeOnClick(onClickListener: OnClickListener) {
        binding.topLayout.setOnClickListener(onClickListener)
    }

    fun setNotification(onClickListener: OnClickListener){
        binding.bottomLayout.setOnClickListener(onClickListener)
    }

    /**
     * Each flag colors its own indicator on its own: secondImage for liked, thirdImage for
     * notifications.
     */
    open fun setLikeNotificationsSetting(isLiked: Boolean, isEnabledNotifications: Boolean) {
        binding.secondImage.setBackgroundColor(if (isLiked)  activeColor else defaultColor)
        binding.thirdImage.setBackgroundColor(if (isEnabledNotifications) activeColor else defaultColor)
    }

}
