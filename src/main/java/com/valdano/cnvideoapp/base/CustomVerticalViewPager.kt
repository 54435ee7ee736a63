/*
 * Lets paging be switched on and off: while disabled, both touch handlers return false without
 * reaching the base pager, so swipes are ignored. Instances inflated from XML (the attrs
 * constructor) start enabled, but instances built in code start disabled until
 * setPagingEnabled(true) is called.
 */
package com.valdano.cnvideoapp.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.valdano.cnvideoapp.generic.ViewPagerBase

class CustomVerticalViewPager : ViewPagerBase {
    private var enabled: Boolean

    constructor(context: Context) : super(context) {
        this.enabled = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.enabled = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Interception is also refused while the pager is fake dragging.
        return if (this.enabled && !super.isFakeDragging) super.onInterceptTouchEvent(event) else false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.enabled) super.onTouchEvent(event) else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
