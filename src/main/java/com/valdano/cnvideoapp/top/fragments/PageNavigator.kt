/*
 * Contract for switching to a page by index, with scroll and in-app flags.
 */
package com.valdano.cnvideoapp.top.fragments

interface PageNavigator {
    fun gotoPage(page: Int,
                 smoothScroll: Boolean = true,
                 inApp: Boolean = false)
}
