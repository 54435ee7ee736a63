/*
 * Defines the closed set of row kinds a show screen's list can hold, each subtype carrying only
 * the data its row needs. Because the class is sealed, a `when` over it can be exhaustive, so
 * adding a subtype makes every such exhaustive switch handle it. Object subtypes are single shared
 * instances with no data, while data classes compare by value.
 */
package com.valdano.cnvideoapp.shows.model

import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.Video

sealed class ShowListItemModel {
    /**
     * Both dirty flags default to false, so a row built from just the two current states is
     * unmarked; being a data class, rows differing only in a dirty flag are unequal.
     */
    data class LikeDislikeItem(
        val isLiked: Boolean,
        val isEnbaledNotifications: Boolean,
        val isLikedIsDirty: Boolean = false,
        val isEnbaledNotificationsIsDirty: Boolean = false
    ) : ShowListItemModel()

    data class Header(val title: String, val id: String, val total: String) : ShowListItemModel()
    /**
     * The url defaults to null, so callers may omit it.
     */
    data class VideoTile(val video: Video, val progress: Int, val title: String, val bgColor: Int, val url: String? = null) : ShowListItemModel()
    data class VideoPreviewTile(val video: Video, val title: String, val bgColor: Int, val url: String? = null) : ShowListItemModel()
    object Spacer : ShowListItemModel()
    object TileSpacer : ShowListItemModel()
    data class SeeMoreTile(val label: String, val url: String, val id: String) : ShowListItemModel()
    data class LoginMoreTile(val label: String, val bgColor: Int) : ShowListItemModel()
    object BackToAllVideosBtn : ShowListItemModel()
    object LoginBtn : ShowListItemModel()
    data class GameTile(val game: ShowVideoCategory.Game) : ShowListItemModel()
    object GameDivider : ShowListItemModel()
    data class ClipsTile(val title: String, val url: String, val video: Video, val clip: ShowVideoCategory.Clip) : ShowListItemModel()
    data class CollectionsTile(val title: String, val url: String, val moreLabel: String, val imageUrl: String, val bgColor: Int, val id: String) : ShowListItemModel()
    /**
     * All fields are read-only, so changing expanded means building a new, unequal item rather
     * than mutating this one.
     */
    data class CollapsibleHeaderTile(val title: String, val imgUrl: String, val bgColor: Int, val expanded: Boolean, val index: Int, val seriesId: String) : ShowListItemModel()
    object CollapsedHeaderSpacer : ShowListItemModel()
    data class FeaturedGroupHeader(val imgUrl: String, val id: String) : ShowListItemModel()
    object DummyItem : ShowListItemModel()
    data class StreamTile(val video: Video) : ShowListItemModel()
    data class ComingSoonTile(val title: String, val url: String, val showId: String, val enabledNotifications: Boolean) : ShowListItemModel()
}
