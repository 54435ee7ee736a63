/*
 * Holds a video with its row and column position, an optional series title id and a flag.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Video

data class PlayingVideo(
    val seriesTitleId: String?,
    val rowIndex: Int,
    val columnIndex: Int,
    val video: Video,
    val isFormMultiPropertyCollection: Boolean = false
)
