/*
 * Models one titled section of video content, with nested types for each kind of entry it can
 * hold. It carries several nullable lists (videos, items, games, clips, collapsibles) and the has*
 * helpers that check them. Mutable fields (imgUrl, id, and the flags on Clip and Collapsible) can
 * change after construction.
 */
package com.valdano.cnvideoapp.domain.entities

data class ShowVideoCategory(val type: VideoCategoryType,
                             val label: String,
                             val moreLabel: String?,
                             val moreType: MoreType,
                             val moreLabelUrl: String? = null,
                             var imgUrl: String?,
                             var id: String?,
                             val videos: List<Video>? = null,
                             val items: List<Collection>? = null,
                             val games: List<Game>? = null,
                             val clips: List<Clip>? = null,
                             val collapsibles: List<Collapsible>?,
                             val comingSoon: ComingSoon?,
                             val total: String,
                             val anchorlink: Boolean,
                             val anchorlinktitle: String,
                             val ssid: String?,
                             val anchorlinkImageStyle: AnchorLinkImageStyle?,
                             val bgColor: Int? = null) {

    /**
     * Each constant pairs the string in t with a deeplinkSubsection. FEATURED_GROUP's t is
     * camelCase ("featuredGroup") while every other t is all lowercase, so a case-sensitive lookup
     * must match it exactly.
     */
    enum class VideoCategoryType(val t: String, val deeplinkSubsection: String) {
        EPISODE("episode", "episodes"),
        MINISODE("minisode", "minisodes"),
        CLIP("clip", ""),
        UNKNOWN("unknown", ""),
        GAME("game", ""),
        COLLECTION("collection", ""),
        GROUP("group", ""),
        COLLAPSIBLE("collapsible", ""),
        FEATURED_GROUP("featuredGroup", ""),
        MOVIES("movies", ""),
        STREAM("stream", "")
    }

    data class Collection(val title: String, val imageUrl: String, val linkLabel: String, val linkUrl: String, val id: String)

    data class Game(val id: String, val title: String, val imgUrl: String, val url: String, val videos: List<Video>?)

    /**
     * isUpNext and isPlaying are declared in the primary constructor of a data class, so they take
     * part in equals and hashCode. Flipping either one makes the clip unequal to a copy taken
     * before the change.
     */
    data class Clip(val title: String,
                    val linkUrl: String,
                    val video: Video,
                    var isUpNext: Boolean = false,
                    var isPlaying: Boolean = false)

    /**
     * expanded starts false and, like Clip's flags, counts toward equality, so toggling it changes
     * equals and hashCode results.
     */
    data class Collapsible(val title: String, val seriesId: String, val index: Int, val imgUrl: String, val videos: List<Video>?, var expanded: Boolean = false, val bgColor: Int? = null, val groupImage: String, val anchorlinkImageStyle: AnchorLinkImageStyle?)

    data class ComingSoon(val title: String, val url: String, val showId: String)

    enum class MoreType {
        AUTH,
        URL,
        UNKNOWN
    }

    data class AnchorLinkImageStyle(val linkImage: String, val selectedImage: String)

    /**
     * These checks return false for both null and an empty list, e.g. items = emptyList() gives
     * false. The smart cast after the null check works because each list is a val with no custom
     * getter.
     */
    fun hasItems() = items != null && items.isNotEmpty()

    fun hasVideos() = videos != null && videos.isNotEmpty()

    fun hasGames() = games != null && games.isNotEmpty()

    fun hasClips() = clips != null && clips.isNotEmpty()

    fun hasCollapsibles() = collapsibles != null && collapsibles.isNotEmpty()

}
