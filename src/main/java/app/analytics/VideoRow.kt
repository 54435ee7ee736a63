/*
 * Describes a headed row of playlist videos in two forms. A show row may also carry binge data and
 * a season id. An Nfy row is never multi-property.
 */
package app.analytics

sealed class VideoRow (
        open val headerTitle: String,
        open val displayCount: Boolean,
        open val isMultiProperty: Boolean = false,
        open val videoList: List<PlaylistVideo>){

    /**
     * Overrides every base property, so the open getters read this class's own fields, and data
     * equality includes the whole videoList.
     */
    data class Show(override val headerTitle: String,
                       override val displayCount: Boolean,
                       override val isMultiProperty: Boolean = false,
                       override val videoList: List<PlaylistVideo>,
                       val isBingeShow: Boolean = false,
                       val tvBingeData: TVBingeData? = null,
                       val seasonId: Int? = null) : VideoRow(headerTitle, displayCount, isMultiProperty, videoList)

    /**
     * Passes false for isMultiProperty without overriding it, so that property always reads false
     * here.
     */
    data class Nfy(override val headerTitle: String,
                       override val displayCount: Boolean,
                       override val videoList: List<PlaylistVideo>) : VideoRow(headerTitle, displayCount, false, videoList)
}
