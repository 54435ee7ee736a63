package com.bitmovin.player.core.ads2

/**
 * Orders the scheduled ad items by their position in the content, resolved against the content
 * duration the queue was last given ("post" and percentages need one; unresolvable items last).
 */
internal class AdQueue(private var position: Double?) : Comparator<AdItemState> {
    fun update(position: Double) {
        this.position = position
    }

    fun getPosition(): Double? = position

    override fun compare(a: AdItemState, b: AdItemState): Int {
        val first = a.resolvePosition(position) ?: Double.MAX_VALUE
        val second = b.resolvePosition(position) ?: Double.MAX_VALUE
        return first.compareTo(second)
    }
}
