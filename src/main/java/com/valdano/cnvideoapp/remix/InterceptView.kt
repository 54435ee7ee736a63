/*
 * Reports each touch that passes through this frame via a callback and, while the flag is set,
 * takes touches from its children and consumes them itself.
 */
package com.valdano.cnvideoapp.remix

import com.valdano.cnvideoapp.common.base.Callback

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onTouchIntecepted: Callback? = null
    var interceptAllTouches: Boolean = false

    /**
     * Runs before the children see an event; returning true sends the rest of the gesture to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onTouchIntecepted?.invoke()
        return interceptAllTouches
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (interceptAllTouches) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }
}
