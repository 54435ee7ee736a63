package com.valdano.cnvideoapp.generic.pager

import androidx.viewpager.widget.ViewPager

/**
 * The page-change callbacks of a PagingViewPager (scrolled, selected, scroll state).
 */
interface PageChangeListener : ViewPager.OnPageChangeListener
