package com.valdano.cnvideoapp.generic.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off: with pagingEnabled false it takes no touches, and
 * pages change only through currentItem.
 */
open class PagingViewPager : ViewPager {
    var pagingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        if (pagingEnabled) super.onInterceptTouchEvent(event) else false

    override fun onTouchEvent(event: MotionEvent): Boolean =
        if (pagingEnabled) super.onTouchEvent(event) else false
}
