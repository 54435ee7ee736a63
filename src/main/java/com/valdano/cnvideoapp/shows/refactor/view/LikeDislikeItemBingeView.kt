/*
 * Switches a like/notification pair between two prepared layouts. The parent constructor first
 * inflates the views and applies its base sizes. This class then clones that state into a vertical
 * and a horizontal ConstraintSet, each resized with AppUtils.SCALE. It applies one of them
 * whenever vertical is assigned. Neither set is applied during construction, so the parent's
 * layout stays until vertical is set. setLikeNotificationsSetting recolors through the parent and,
 * in vertical mode, shifts the top button's bias on the live layout.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.base.clearConnect
import kotlin.math.roundToInt

class LikeDislikeItemBingeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LikeDislikeItemView(context, attrs, defStyleAttr) {

    /**
     * Initializers and init blocks run in textual order, and init fills both sets, so they must be
     * created above it.
     */
    private val verticalSet = ConstraintSet()
    private val horizontalSet = ConstraintSet()

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Both clones start from the parent's applied constraints, so neither set carries the
        // other's edits.
        createConstraintSets(this)
        horizontalSet.clone(this)

        horizontalSet.constrainWidth(binding.topLayout.id, (130 * AppUtils.SCALE).roundToInt())
        horizontalSet.constrainHeight(binding.topLayout.id, (45 * AppUtils.SCALE).roundToInt())

        horizontalSet.constrainHeight(binding.firstImage.id, (22 * AppUtils.SCALE).roundToInt())

        horizontalSet.constrainWidth(binding.bottomLayout.id, (130 * AppUtils.SCALE).roundToInt())
        horizontalSet.constrainHeight(binding.bottomLayout.id, (45 * AppUtils.SCALE).roundToInt())

        horizontalSet.constrainHeight(binding.fourthImage.id, (22 * AppUtils.SCALE).roundToInt())

        horizontalSet.setHorizontalBias(binding.topLayout.id, .5f)
        horizontalSet.setHorizontalBias(binding.bottomLayout.id, 0f)

        horizontalSet.setVerticalBias(binding.topLayout.id, 0f)
        horizontalSet.setVerticalBias(binding.bottomLayout.id, 0f)

        horizontalSet.setMargin(binding.topLayout.id, ConstraintSet.END, (10 * AppUtils.SCALE).roundToInt())
    }


    /**
     * The initializer writes the backing field without calling the setter, so false here applies
     * nothing; only a later assignment swaps a whole constraint set onto the view.
     */
    var vertical = false
        set(value) {
            field = value
            if (value) verticalSet.applyTo(this) else horizontalSet.applyTo(this)
        }


    private fun createConstraintSets(layout: ConstraintLayout) {
        verticalSet.also { cs ->

            cs.clone(layout)

            // Example: WIDTH 1920 and SCALE 1 give 307.2, which the 260 cap lowers to 260.
            val maxWidth = (AppUtils.WIDTH * 0.16f).coerceAtMost(260 * AppUtils.SCALE).roundToInt()
            cs.constrainWidth(binding.topLayout.id, maxWidth)
            cs.constrainHeight(binding.topLayout.id, (70 * AppUtils.SCALE).roundToInt())

            cs.constrainHeight(binding.firstImage.id, (42 * AppUtils.SCALE).roundToInt())

            cs.constrainWidth(binding.bottomLayout.id, maxWidth)
            cs.constrainHeight(binding.bottomLayout.id, (70 * AppUtils.SCALE).roundToInt())

            cs.constrainHeight(binding.fourthImage.id, (42 * AppUtils.SCALE).roundToInt())

            cs.setMargin(binding.topLayout.id, ConstraintSet.TOP, (30 * AppUtils.SCALE).roundToInt())
            cs.setMargin(binding.bottomLayout.id, ConstraintSet.TOP, (30 * AppUtils.SCALE).roundToInt())

            // remove connection to parent end
            cs.clearConnect(binding.topLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            cs.setHorizontalBias(binding.topLayout.id, .5f)
            cs.setVerticalBias(binding.topLayout.id, 1f)


            cs.clear(binding.bottomLayout.id, ConstraintSet.START) // notifications button
            cs.clear(binding.bottomLayout.id, ConstraintSet.TOP) // notifications button
            // Stacks the bottom layout above the top one instead of beside it, with a 30*SCALE gap
            // under it.
            cs.connect(binding.bottomLayout.id, ConstraintSet.BOTTOM, binding.topLayout.id, ConstraintSet.TOP) // notifications button
            cs.connect(binding.bottomLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START) // notifications button
            cs.setMargin(binding.bottomLayout.id, ConstraintSet.BOTTOM, (30 * AppUtils.SCALE).roundToInt())
        }
    }

    override fun setLikeNotificationsSetting(isLiked: Boolean, isEnabledNotifications: Boolean) {
        super.setLikeNotificationsSetting(isLiked, isEnabledNotifications)
        if (vertical) {
            ConstraintSet().also {
                it.clone(this)
                // Edits only the live layout, not verticalSet, so assigning vertical again brings
                // back the bias of 1.
                it.setVerticalBias(binding.topLayout.id, 0.72f)
                it.applyTo(this)
            }
        }
    }

}
