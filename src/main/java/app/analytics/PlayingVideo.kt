/*
 * Pairs a video with its grid position and optional series title id.
 */
package app.analytics

import app.model.Video

data class PlayingVideo(
    val seriesTitleId: String?,
    val rowIndex: Int,
    val columnIndex: Int,
    val video: Video
)
