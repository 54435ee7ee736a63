/*
 * Models the kinds of tile a playlist shows as a sealed hierarchy, so a `when` over Tile must
 * cover every subtype. Only the two video tiles set the mutable playback fields; the other tiles
 * fix them at false, false, 0, 0.
 */
package tiles

import app.model.Video
import com.valdano.cnvideoapp.remix.playlist.ui.PlaylistTileView

sealed class Tile(
    open var isPlaying: Boolean,
    open var isWatched: Boolean,
    open var progress: Long,
    open var bgColor: Int,
) {
    /**
     * A single shared instance, since this tile carries no data.
     */
    object EmptyTile : Tile(false, false, 0, 0)

    /**
     * bgColor is always 0 here. Its var fields are part of equals and hashCode, so changing
     * isPlaying or progress changes both.
     */
    data class ShowVideoTile(
        override var isPlaying: Boolean,
        override var isWatched: Boolean,
        val index: Int,
        val video: Video,
        val categoryType: PlaylistTileView.CategoryHeaderType,
        override var progress: Long
    ) : Tile(isPlaying, isWatched, progress, 0)

    data class NfyVideoTile(
        override var isPlaying: Boolean,
        override var isWatched: Boolean,
        override var bgColor: Int,
        val index: Int,
        val video: Video,
        override var progress: Long
    ) : Tile(isPlaying, isWatched, progress, bgColor)

    data class SeeMoreTile(val url: String, val title: String) : Tile(false, false, 0, 0)

    data class ShowFirstTile(val url: String) : Tile(false, false, 0, 0)

    /**
     * notificationsEnabled is a val, so a changed setting needs copy().
     */
    data class ComingSoonTile(val url: String, val title:String, val showId:String, val notificationsEnabled:Boolean) : Tile(false, false, 0, 0)

    data class LoginTile(val text:String, val allowLogin:Boolean) : Tile(false, false, 0, 0)
}
