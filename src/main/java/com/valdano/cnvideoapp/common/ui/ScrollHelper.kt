/*
 * Turns raw scroll positions into offsets from the first position reported, and passes each offset
 * to every registered callback.
 */
package com.valdano.cnvideoapp.common.ui

class ScrollHelper {

    private val scrollCallbacks: MutableList<((Int?) -> Unit)> = mutableListOf()
    private var baseScrollOffset: Int? = null

    fun onScroll(amount: Int) {
        // The first amount becomes the baseline, so 50 then 80 gives offsets 0 then 30.
        baseScrollOffset = baseScrollOffset ?: amount
        scrollCallbacks.forEach {
            it(amount.minus(baseScrollOffset ?: 0))
        }
    }

    fun addOnScrollCallback(callback: (Int?) -> Unit) = scrollCallbacks.add(callback)

    /**
     * The baseline is kept.
     */
    fun clear() {
        scrollCallbacks.clear()
    }
}
