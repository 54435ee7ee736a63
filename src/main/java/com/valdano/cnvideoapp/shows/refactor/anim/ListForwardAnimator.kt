/*
 * Added items rise from below by the parent's height to their place with an overshoot. Removed
 * items slide off to the right. Both take 250 ms.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class ListForwardAnimator : BaseItemAnimator() {
    init {
        addDuration = 250;
        removeDuration = 250;
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // For example, a parent 800 px tall puts the item 800 px below its slot.
        holder.itemView.translationY = (holder.itemView.parent as ViewGroup).height.toFloat()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // Moves right by the parent's width plus the grandparent's horizontal padding
        holder.itemView.animate().translationX(
            (holder.itemView.parent as ViewGroup).run {
                // This needs both the parent and the grandparent to be ViewGroups, or the cast
                // throws.
                this.width + (this.parent as ViewGroup).run { this.paddingStart + this.paddingEnd }
            }.toFloat()
        ).setDuration(removeDuration).setListener(DefaultRemoveAnimatorListener(holder)).start();
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        // Resets only Y, matching the Y offset set before the add starts.
        holder.itemView.animate().translationY(0f).setDuration(addDuration)
            .setInterpolator(OvershootInterpolator())
            .setListener(DefaultAddAnimatorListener(holder)).start();
    }
}
