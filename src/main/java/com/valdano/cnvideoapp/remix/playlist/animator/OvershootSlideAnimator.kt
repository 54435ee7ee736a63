/*
 * RecyclerView item animator. Removed items slide sideways by their own width, and added items
 * start AppUtils.HEIGHT below their place and rise back with an overshoot. The base class calls
 * preAnimateAddImpl to set that start offset before animateAddImpl runs. Each animation ends
 * through the default listeners it is given.
 */
package com.valdano.cnvideoapp.remix.playlist.animator

import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class OvershootSlideAnimator :
    BaseItemAnimator {
    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        val vpa = holder.itemView.animate()
        // Moving by the item's own width puts it just past the right edge of its row.
        vpa.translationX(holder.itemView.width.toFloat())
        vpa.duration = 250
        vpa.setListener(DefaultRemoveAnimatorListener(holder))
        vpa.start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.translationY = AppUtils.HEIGHT.toFloat()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val vpa = holder.itemView.animate()
        vpa.translationY(0f)
        vpa.duration = 250
        vpa.interpolator = OvershootInterpolator()
        vpa.setListener(DefaultAddAnimatorListener(holder))
        // Added items wait 250 ms before rising, which equals the length of a removal slide.
        vpa.startDelay = 250
        vpa.start()
    }

    constructor(interpolator: Interpolator) : super() {
        addDuration = 500
        removeDuration = 200
        this.interpolator = interpolator
    }

    constructor() : super() {
        addDuration = 500
        removeDuration = 200
    }
}
