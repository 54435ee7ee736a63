/*
 * Slides added items in from the right edge with an overshoot over 500 ms, and slides removed
 * items out to the right over 250 ms. The durations are set in init, so they are in place before
 * any animation reads them.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class BingeListForwardAnimator : BaseItemAnimator() {
    init {
        addDuration = 500;
        removeDuration = 250;
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        // The item starts shifted by the full parent width, for example 1080 px for a 1080 px
        // list. This throws if the item's parent is not a ViewGroup.
        holder.itemView.translationX = (holder.itemView.parent as ViewGroup).width.toFloat();
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationX((holder.itemView.parent as ViewGroup).width.toFloat())
            .setDuration(removeDuration).setListener(DefaultRemoveAnimatorListener(holder)).start();
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        // Returning to 0 settles the item into its laid-out spot. The overshoot carries it past
        // that spot before it comes back.
        holder.itemView.animate().translationX(0f).setDuration(addDuration)
            .setInterpolator(OvershootInterpolator())
            .setListener(DefaultAddAnimatorListener(holder)).start();
    }

}
