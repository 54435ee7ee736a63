/*
 * Relays scroll offsets to registered callbacks as distances from the first offset ever received;
 * clear removes the callbacks but keeps that baseline.
 */
package com.valdano.cnvideoapp.common.ui

class ScrollDispatcher {
    private var startOffset: Int? = null
    private val callbacks = arrayListOf<(Int) -> Unit>()

    fun addOnScrollCallback(callback: (Int) -> Unit) =
            callbacks.add(callback)

    fun clear() = callbacks.clear()

    fun onScroll(offset: Int) {
        if (startOffset == null) {
            startOffset = offset
        }
        callbacks.forEach { it(offset - (startOffset ?: 0)) }
    }
}
