/*
 * Slides added RecyclerView items up into place through BaseItemAnimator's hooks.
 * preAnimateAddImpl pushes the item down first, then animateAddImpl runs translationY back to 0
 * over the 400 ms add duration, using any interpolator that was passed in.
 */
package com.valdano.cnvideoapp.remix.playlist.animator

import android.view.animation.Interpolator
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideInItemAnimator : BaseItemAnimator {

    constructor() {
        addDuration = 400
        removeDuration = 400
    }

    constructor(interpolator: Interpolator) {
        addDuration = 400
        removeDuration = 400
        this.interpolator = interpolator
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.animate().translationY(0f)
                .setDuration(addDuration)
                .setInterpolator(interpolator)
                .setListener(DefaultAddAnimatorListener(holder))
                .setStartDelay(getAddDelay(holder)).start()
    }

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        // The offset is the distance from the item's screen top to HEIGHT, so the item starts
        // there: an item at screen y 300 with HEIGHT 1080 gets translationY 780.
        holder.itemView.translationY = (HEIGHT - location[1]).toFloat()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {}
}
