/*
 * Slides RecyclerView items in from the right over 500 ms and out to the right over 250 ms. The
 * pre-add hook parks each view one parent width to the right, and the add hook then moves it back
 * to zero.
 */
package com.valdano.cnvideoapp.shows.refactor.anim

import android.view.ViewGroup
import android.view.animation.OvershootInterpolator

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideInRightAnimator : BaseItemAnimator() {

    init {
        addDuration = 500
        removeDuration = 250
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        with(holder.itemView) {
            translationX = (parent as ViewGroup).width.toFloat()
        }
    }

    /**
     * The overshoot interpolator carries the item slightly past zero before it settles.
     */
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
        holder.itemView.animate()
            .translationX(parent.width.toFloat())
            .setDuration(removeDuration)
            .setListener(DefaultRemoveAnimatorListener(holder))
            .start()
    }
}
