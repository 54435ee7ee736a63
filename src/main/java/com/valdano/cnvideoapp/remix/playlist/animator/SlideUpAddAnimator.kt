/*
 * RecyclerView item animator that slides added items up into place from the AppUtils.HEIGHT line.
 * preAnimateAddImpl reads the item's on-screen top and offsets it by HEIGHT minus that position.
 * For example, HEIGHT 1920 and a top of 600 give translationY 1320. animateAddImpl then animates
 * back to zero over addDuration, starting after getAddDelay.
 */
package com.valdano.cnvideoapp.remix.playlist.animator

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

class SlideUpAddAnimator : BaseItemAnimator {
    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {}

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        val tmpArray = IntArray(2)
        holder.itemView.getLocationOnScreen(tmpArray)
        holder.itemView.translationY = (AppUtils.HEIGHT - tmpArray[1]).toFloat()
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        val vpa = holder.itemView.animate()
        vpa.translationY(0f)
        vpa.duration = addDuration
        vpa.interpolator = vpa.interpolator
        vpa.setListener(DefaultAddAnimatorListener(holder))
        vpa.startDelay = getAddDelay(holder)
        vpa.start()
    }

    constructor(interpolator: Interpolator) : super() {
        addDuration = 400
        removeDuration = 400
        this.interpolator = interpolator
    }

    constructor() : super() {
        addDuration = 400
        removeDuration = 400
    }
}
