/*
 * Passes page-scroll offsets to every registered listener in the order they were added. It also
 * holds one optional callback slot for new deeplinks.
 */
package com.valdano.cnvideoapp.top.connect

typealias OnPageScrolled = (offset: Float) -> Unit

abstract class NavigatorInterface {
    var onNewDeeplink: (() -> Unit)? = null
    private val pageScrolledSubscribers: MutableList<OnPageScrolled> = mutableListOf()

    fun subscribeToPageScrolled(f: OnPageScrolled) {
        pageScrolledSubscribers.add(f)
    }

    fun unSubscribeAll() {
        pageScrolledSubscribers.clear()
    }

    /**
     * Calls the listeners synchronously on the caller's thread. With no listeners registered, it
     * does nothing.
     */
    fun onPageScrolled(offset: Float) {
        pageScrolledSubscribers.forEach {
            it.invoke(offset)
        }
    }
}
