/*
 * Animates list changes through BaseItemAnimator. An added item starts HEIGHT pixels below its
 * slot and, after a 250 ms delay, overshoots back up in 250 ms. A removed item slides right by its
 * own width in 250 ms.
 */
package com.valdano.cnvideoapp.remix.playlist.animator

import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideOutinItemAnimator : BaseItemAnimator {

    constructor() {
        addDuration = 500
        removeDuration = 200
    }

    constructor(interpolator: Interpolator) {
        addDuration = 500
        removeDuration = 200
        this.interpolator = interpolator
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = HEIGHT.toFloat()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        // Moving by the view's own width carries it just past its right edge, and
        // DefaultRemoveAnimatorListener then lets the base class finish the removal.
        holder.itemView.animate()
                .translationX(holder.itemView.width.toFloat()).setDuration(250)
                .setListener(DefaultRemoveAnimatorListener(holder))
                .start()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate()
                .translationY(0f).setDuration(250)
                .setInterpolator(OvershootInterpolator())
                .setListener(DefaultAddAnimatorListener(holder))
                .setStartDelay(250).start()
    }
}
