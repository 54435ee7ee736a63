/*
 * Models the state of one video tile in a TV grid as a sealed hierarchy with two variants, so a
 * `when` over a tile can cover every case. Both variants pass all their constructor values up to
 * the base class. Playing, watched, auth, status-icon and progress flags are vars and can change
 * after a tile is built.
 */
package com.valdano.cnvideoapp.tv.main.model

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.tv.main.overlay.tile.ShowVideoTile

/**
 * Each subclass overrides every property, so reads go through the subclass's own fields. Because
 * data-class equality uses those vars, changing a flag also changes equals and hashCode.
 */
sealed class ViewVideoTile(
    open var isPlaying: Boolean,
    open var showStatusIcon: Boolean,
    open var requiresAuth: Boolean,
    open var isWatched: Boolean,
    open var progress: Long,
    open var bgColor: Int,
    open val rowIndex: Int,
    open val columnIndex: Int,
    open val video: Video,
    open val isAuthenticated: Boolean
) {

    /**
     * Parameter order differs from the base class, with bgColor before the position fields and
     * progress after video, so positional calls must follow this order.
     */
    data class ViewNfyVideoTile(
        override var isPlaying: Boolean,
        override var showStatusIcon: Boolean,
        override var requiresAuth: Boolean,
        override var isWatched: Boolean,
        override var bgColor: Int,
        override val rowIndex: Int,
        override val columnIndex: Int,
        override val video: Video,
        override var progress: Long,
        override val isAuthenticated: Boolean
    ): ViewVideoTile(isPlaying, showStatusIcon, requiresAuth, isWatched, progress, bgColor, rowIndex, columnIndex, video, isAuthenticated)

    // Show tiles carry no background color of their own; the base value is fixed at 0.
    data class ViewShowVideoTile(
        override var isPlaying: Boolean,
        override var showStatusIcon: Boolean,
        override var requiresAuth: Boolean,
        override var isWatched: Boolean,
        override val rowIndex: Int,
        override val columnIndex: Int,
        override val video: Video,
        val categoryType: ShowVideoTile.HeaderCategoryType,
        override var progress: Long,
        override val isAuthenticated: Boolean,
        val isMultiProperty: Boolean = false
    ): ViewVideoTile(isPlaying, showStatusIcon, requiresAuth, isWatched, progress, 0, rowIndex, columnIndex, video, isAuthenticated)

}
