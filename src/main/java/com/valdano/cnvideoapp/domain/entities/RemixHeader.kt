/*
 * Defines a sealed header type with two variants, so a when over it needs only Show and NfY
 * branches.
 */
package com.valdano.cnvideoapp.domain.entities

sealed class RemixHeader(open var selected: Boolean) {
    /**
     * Since selected is a constructor property, toggling it changes this item's equals and
     * hashCode.
     */
    data class Show(
        override var selected: Boolean,
        val showId: String,
        val color: Int,
        val characterHeadUrl: String,
        val videoListUrl: String,
        val unwatchedCount: Int,
        val category: com.valdano.cnvideoapp.domain.entities.Show.ShowCategory) : RemixHeader(selected)
    data class NfY(override var selected: Boolean) : RemixHeader(selected)
}
