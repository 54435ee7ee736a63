/*
 * Slides RecyclerView items up from below on add and sideways out to the right on removal, both
 * over 250 ms. The pre-add hook parks each view one parent height down before the add hook brings
 * it back.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideInUpAnimator : BaseItemAnimator() {

    init {
        addDuration = 250
        removeDuration = 250
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            translationY = (parent as ViewGroup).height.toFloat()
        }
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationY(0f)
            .setDuration(addDuration)
            .setInterpolator(OvershootInterpolator())
            .setListener(DefaultAddAnimatorListener(holder))
            .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // The distance is the parent width plus the grandparent's start and end padding. The cast
        // fails unless the item's parent itself has a ViewGroup as its parent.
        holder.itemView.animate()
            .translationX(
                ((holder.itemView.parent as ViewGroup).width +
                        (holder.itemView.parent.parent as ViewGroup).paddingStart +
                        (holder.itemView.parent.parent as ViewGroup).paddingEnd).toFloat()
            )
            .setDuration(removeDuration)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .start()
    }
}
