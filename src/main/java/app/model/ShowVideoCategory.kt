/*
 * Models one category row on a show page: its label, an optional "more" link, display styling, and
 * one or more optional content lists of different kinds (videos, collections, games, clips,
 * collapsible groups). The has* checks treat a null list and an empty list the same, so callers
 * can test which kinds have entries to render. Collapsible and Clip carry var flags that can be
 * changed in place after construction.
 */
package app.model

/**
 * id and imgUrl are var and, as constructor properties, count in the generated equals and
 * hashCode, so changing them while an instance is a hash key or set member breaks lookup.
 */
data class ShowVideoCategory(
    val type: CategoryType,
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
    val anchorlinktitle:String,
    val ssid: String?,
    val anchorlinkImageStyle: AnchorLinkImageStyle?,
    val bgColor: Int? = null
) {

    fun hasClips(): Boolean {
        // isNullOrEmpty is true for both null and an empty list, so clips = null and clips =
        // emptyList() both give false.
        return !clips.isNullOrEmpty()
    }

    fun hasCollapsibles(): Boolean {
        return !collapsibles.isNullOrEmpty()
    }

    fun hasGames(): Boolean {
        return !games.isNullOrEmpty()
    }

    fun hasItems(): Boolean {
        return !items.isNullOrEmpty()
    }

    fun hasVideos(): Boolean {
        return !videos.isNullOrEmpty()
    }

    data class Game(
        val id: String,
        val title: String,
        val imgUrl: String,
        val url: String,
        val videos: List<Video>?
    )

    data class Collection(
        val title: String,
        val imageUrl: String,
        val linkLabel: String,
        val linkUrl: String,
        val id: String
    )

    /**
     * expanded is var and counts in equals, so two otherwise equal groups stop being equal once
     * one is toggled.
     */
    data class Collapsible(
        val title: String,
        val seriesId: String,
        val index: Int,
        val imgUrl: String,
        val videos: List<Video>?,
        var expanded: Boolean = false,
        val bgColor: Int? = null,
        val groupImage: String,
        val anchorlinkImageStyle: AnchorLinkImageStyle?
    )

    /**
     * isUpNext and isPlaying count in equals, so changing them in place alters equality.
     */
    data class Clip(
        val title: String,
        val linkUrl: String,
        val video: Video,
        var isUpNext: Boolean = false,
        var isPlaying: Boolean = false
    )

    data class ComingSoon(
        val title: String, val url: String, val showId: String
    )

    /**
     * Only EPISODE and MINISODE have a non-empty deeplinkSubsection; every other constant has an
     * empty string there.
     */
    enum class CategoryType(
        val t: String,
        val deeplinkSubsection: String
    ) {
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

    enum class MoreType {
        AUTH, URL, UNKNOWN
    }

    data class AnchorLinkImageStyle(
        val linkImage: String, val selectedImage: String
    )
}
