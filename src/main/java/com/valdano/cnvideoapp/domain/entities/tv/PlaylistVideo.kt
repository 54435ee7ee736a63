/*
 * Pairs a video with its grid position and its playing, watched and authentication flags.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Video

data class PlaylistVideo(
    val isPlaying: Boolean,
    val isWatched: Boolean,
    val rowIndex: Int,
    val columnIndex: Int,
    val video: Video,
    val isAuthenticated: Boolean
)
