/*
 * Slides RecyclerView items in from the left and out downward. It builds on the
 * recyclerview-animators base class, which calls the pre-add hook to place a view before the add
 * hook moves it home.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideInLeftAnimator : BaseItemAnimator() {

    init {
        addDuration = 250
        removeDuration = 250
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            // The start offset is the item width plus both parent paddings. For example, a width
            // of 300 with paddings of 16 and 16 gives -332, so the item starts clear of the padded
            // left edge.
            translationX = -(width +
                    (parent as ViewGroup).paddingStart +
                    (parent as ViewGroup).paddingEnd).toFloat()
        }
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
            .translationX(0f)
            .setDuration(addDuration)
            .setInterpolator(OvershootInterpolator())
            .setListener(DefaultAddAnimatorListener(holder))
            .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val parent = holder.itemView.parent as ViewGroup
        // Removal moves the item down by the parent height over 250 ms.
        holder.itemView.animate()
            .translationY(parent.height.toFloat())
            .setDuration(removeDuration)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .start()
    }
}
