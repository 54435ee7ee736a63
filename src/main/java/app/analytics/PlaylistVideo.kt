/*
 * Carries a video's grid position plus playing, watched and authentication flags.
 */
package app.analytics

import app.model.Video

data class PlaylistVideo(
    val isPlaying: Boolean,
    val isWatched: Boolean,
    val rowIndex: Int,
    val columnIndex: Int,
    val video: Video,
    val isAuthenticated: Boolean
)
