/*
 * Lets a fragment ask its host pager to move to a page.
 */
package com.valdano.cnvideoapp.top.fragments

interface ViewPagerControl {
    fun gotoPage(position: Int, smoothScroll: Boolean = true, isDeepLink: Boolean = false)
}
