/*
 * Describes a TV list row of playlist videos with a header and display flags; each subclass
 * overrides the base properties and passes them on to the base constructor.
 */
package com.valdano.cnvideoapp.domain.entities.tv

sealed class TvPlaylistVideoListRow(
    open val headerTitle: String,
    open val displayCount: Boolean,
    open val isMultiProperty: Boolean = false,
    open val videoList: List<PlaylistVideo>,
) {

    /**
     * Always passes false for isMultiProperty and has no binge or season data.
     */
    data class Nfy(
        override val headerTitle: String,
        override val displayCount: Boolean,
        override val videoList: List<PlaylistVideo>,
    ) : TvPlaylistVideoListRow(headerTitle, displayCount, false, videoList)

    /**
     * tvBingeData and seasonId default to null and are not tied to isBingeShow here.
     */
    data class Show(
        override val headerTitle: String,
        override val displayCount: Boolean,
        override val isMultiProperty: Boolean=false,
        override val videoList: List<PlaylistVideo>,
        val isBingeShow: Boolean = false,
        val tvBingeData: TVBingeData? = null,
        val seasonId: Int? = null
    ) : TvPlaylistVideoListRow(headerTitle, displayCount, isMultiProperty, videoList)

}
