/*
 * Models the entries of the TV header row: show entries that carry a Show with liked, new and
 * featured flags, plus fixed settings, liked and NFY entries identified by the companion's ID
 * strings. Each entry has a mutable selected flag and a mutable headerIndex.
 */
package com.valdano.cnvideoapp.domain.entities.tv

sealed class TvHeader(
    open var selected: Boolean,
    open val headerId: String
) {

    /**
     * Starts at 0 for every entry; it is not set by any constructor, so callers assign it after
     * creation.
     */
    var headerIndex: Int = 0

    companion object {
        val HEADER_ID_SETTING = "ID_SETTING"
        val HEADER_ID_LIKED = "ID_LIKED"
        val HEADER_ID_NFY = "ID_NFY"
    }

    data class Show(
        override var selected: Boolean,
        val show: com.valdano.cnvideoapp.domain.entities.Show,
        override val headerId: String,
        val isLiked: Boolean,
        val isNewShow: Boolean,
        val showFeaturedIndicator: Boolean = false
    ) : TvHeader(selected, headerId)

    data class Setting(override var selected: Boolean) :
        TvHeader(selected, HEADER_ID_SETTING)

    data class Liked(override var selected: Boolean) :
        TvHeader(selected, HEADER_ID_LIKED)

    data class NfY(override var selected: Boolean) : TvHeader(selected, HEADER_ID_NFY)
}
