/*
 * Models every tile kind a video list can show as one closed hierarchy, so a `when` over
 * ViewVideoTileData can cover all cases. Playback state (playing, watched, progress, background
 * colour) lives in mutable base properties that the two video tiles override from their
 * constructors. Every other tile passes false for isPlaying and keeps the defaults.
 */
package com.valdano.cnvideoapp.remix.model

import app.model.Video

sealed class ViewVideoTileData(
    open var isPlaying: Boolean,
    open var isWatched: Boolean = false,
    open var progress: Long = 0,
    open var bgColor:Int = 0
){
    data class LoginTile(val text: String, val allowLogin: Boolean):
        ViewVideoTileData(false)
    data class ComingSoonTile(val url: String, val title: String, val showId: String, val notificationsEnabled: Boolean):
        ViewVideoTileData(false)
    data class NfyVideoTile(
        override var isPlaying: Boolean,
        override var isWatched: Boolean,
        override var bgColor:Int,
        val index: Int,
        val video: Video,
        override var progress: Long,
    ):
        ViewVideoTileData(isPlaying, isWatched, progress, bgColor)
    data class SeeMoreTile(val url: String, val title: String):
        ViewVideoTileData(false)

    /**
     * No bgColor is passed, so it stays at the base default of 0.
     */
    data class ShowVideoTile(
        override var isPlaying: Boolean,
        override var isWatched: Boolean,
        val index: Int,
        val video: Video,
        val categoryType: com.valdano.cnvideoapp.remix.playlist.ui.ShowVideoTile.HeaderCategoryType,
        override var progress: Long,
    ):
        ViewVideoTileData(isPlaying,isWatched,progress)

    data class ShowFirstTile(val url: String):
        ViewVideoTileData(false)

    /**
     * Is one shared instance, so a change to its mutable state is seen everywhere it is used.
     */
    object ShowBreakTile:
        ViewVideoTileData(false)
}
