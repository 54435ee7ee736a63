package com.valdano.cnvideoapp.generic

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The base of the app's pagers (CustomVerticalViewPager): a ViewPager with the code and the XML
 * constructors.
 */
open class ViewPagerBase : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
