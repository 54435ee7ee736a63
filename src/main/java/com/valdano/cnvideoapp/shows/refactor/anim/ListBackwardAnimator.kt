/*
 * Added items slide in from the left with an overshoot, while removed items drop down by the
 * parent's height rather than moving sideways. Both animations last 250 ms.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class ListBackwardAnimator : BaseItemAnimator() {
    init {
        addDuration = 250;
        removeDuration = 250;
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            // Starts off-screen to the left by the item width plus the parent's horizontal padding
            val group = parent as ViewGroup
            // For example, an item 300 px wide in a parent with 16 px start and end padding starts
            // at -332.
            translationX = -(width + (group.paddingStart + group.paddingEnd)).toFloat()
        }
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // Removal moves the item along Y by the parent's height, so it leaves downward. Addition,
        // by contrast, moves along X.
        holder.itemView.animate().translationY(
            holder.itemView.parent.run { this as ViewGroup }.height.toFloat()
        ).setDuration(removeDuration).setListener(DefaultRemoveAnimatorListener(holder)).start();
    }

    /**
     * This undoes the negative X offset set in preAnimateAddImpl, overshooting slightly before it
     * settles at 0.
     */
    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationX(0f).setDuration(addDuration)
            .setInterpolator(OvershootInterpolator())
            .setListener(DefaultAddAnimatorListener(holder)).start();
    }

}
