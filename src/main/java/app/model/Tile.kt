/*
 * Defines the closed set of tile models a list or grid can render, each a nested subclass of one
 * sealed base that carries a mutable focus flag. Code that branches on a Tile with `when` can
 * cover every subclass without an else branch, so adding a subclass makes such branches fail to
 * compile until they handle it. The Selectable interface lets four header, poster and video tiles
 * be treated alike for selection and anchor links.
 */
package app.model

/**
 * Subclasses that declare `override var focus` in their own constructor read and write that
 * property, so it counts in their equals, hashCode and copy. The rest pass false, so focus starts
 * false and lives only in the base, outside data-class equality.
 */
sealed class Tile(open var focus: Boolean) {

    /**
     * Most tiles that take a play state default it to NONE, so only a tile created or copied with
     * UP_NEXT or PLAYING shows a playback status.
     */
    enum class PlayState {
        NONE, UP_NEXT, PLAYING
    }

    data class VideoPreviewTile(val video: Video,
                                val title: String?,
                                val bgColor: Int,
                                val url: String? = null,
                                val playState: PlayState = PlayState.NONE,
                                override var focus: Boolean = false) : Tile(focus)

    data class VideoTile(val video: Video,
                         val progress: Int,
                         val title: String?,
                         val bgColor: Int,
                         val url: String? = null, val playState: PlayState = PlayState.NONE,
                         override var focus: Boolean = false) : Tile(focus)

    /**
     * Not a Tile itself; it is held as optional data by Selectable tiles and defaults to null on
     * every one of them.
     */
    data class AnchorLinkImage(
        val url: String,
        val selected: String
    )

    /**
     * BingeShowHeader, BingePropertyPoster, BingeMovieVideoTile and BingeSpecialHeader implement
     * this. BingeSpecialVideoTile does not, so code that checks `is Selectable` passes over it.
     */
    interface Selectable {
        val title: String
        val id: String
        /**
         * A var inside data classes, so changing it on a tile held in a hash-based collection
         * changes that tile's hashCode and can make the tile impossible to find there. Creating a
         * new tile with `copy(selected = true)` leaves the old instance unchanged.
         */
        var selected: Boolean
        /**
         * Every implementing tile defaults this to true unless its constructor is given false.
         */
        val anchorlink: Boolean
        val anchorLinkImage: AnchorLinkImage?
    }

    data class BingeShowHeader(override val title: String,
                               val imgUrl: String,
                               override val id: String,
                               val bgcolor: Int,
                               override var focus: Boolean = false,
                               override var selected: Boolean = false,
                               override val anchorlink: Boolean = true,
                               override val anchorLinkImage: AnchorLinkImage? = null) : Tile(focus), Selectable

    /**
     * Title defaults to a value here, so a poster can be built from an image, colour and id alone
     * while still meeting Selectable.
     */
    data class BingePropertyPoster(val imgUrl: String,
                                   val bgColor: Int,
                                   override val id: String,
                                   override var focus: Boolean = false,
                                   override var selected: Boolean = false,
                                   override val anchorlink: Boolean = true,
                                   override val anchorLinkImage: AnchorLinkImage? = null,
                                   override val title: String = "") : Tile(focus), Selectable

    /**
     * Always constructed with focus false. The colorTint default of true is shared by the other
     * tinted tiles in this file.
     */
    data class BingeShadedSpacer(val bgColor: Int, val colorTint: Boolean = true) : Tile(false)

    data class BingeMovieVideoTile(val video: Video,
                                   val progress: Int,
                                   override val title: String,
                                   val bgColor: Int,
                                   val url: String? = null,
                                   val imgUrl: String,
                                   val playState: PlayState = PlayState.NONE,
                                   val colorTint: Boolean = true,
                                   override var focus: Boolean = false,
                                   override var selected: Boolean = false,
                                   override val id: String,
                                   override val anchorlink: Boolean = true,
                                   override val anchorLinkImage: AnchorLinkImage? = null) : Tile(focus), Selectable
    /**
     * Its title is a plain property, not an override, because this class implements only Tile.
     */
    data class BingeSpecialVideoTile(val video: Video,
                                     val progress: Int,
                                     val title: String,
                                     val bgColor: Int,
                                     val url: String? = null,
                                     val playState: PlayState = PlayState.NONE,
                                     override var focus: Boolean = false,
                                     val colorTint: Boolean = true) : Tile(focus)

    data class BingeSpecialHeader(override val title: String,
                                  val specialTitle: String,
                                  val imgUrl: String,
                                  override val id: String,
                                  val bgcolor: Int,
                                  val colorTint: Boolean = true,
                                  override var selected: Boolean = false,
                                  override var focus: Boolean = false,
                                  override val anchorlink: Boolean = true,
                                  override val anchorLinkImage: AnchorLinkImage? = null) : Tile(focus), Selectable

    /**
     * Always starts unfocused, and its only property is url, so two buttons with the same url are
     * equal.
     */
    data class BackToAllVideosBtn(val url: String) : Tile(false)

    data class ClipsTile(val title: String,
                         val url: String,
                         val video: Video,
                         val clip: ShowVideoCategory.Clip,
                         val playState: PlayState = PlayState.NONE) : Tile(false)

    data class ComingSoonTile(val title: String,
                              val url: String,
                              val showId: String,
                              val enabledNotifications: Boolean,
                              val doAnimation: Boolean = false,
                              val bgColor: Int) : Tile(false)

    /**
     * Both flags are constructor properties, so flipping one means producing a new instance with
     * copy.
     */
    data class LikeDislikeItem(val isLiked: Boolean, val isEnabledNotifications: Boolean) : Tile(false)

    data class GameTile(val game: ShowVideoCategory.Game) : Tile(false)

    /**
     * Focus comes first and has no default, so every caller must choose it explicitly.
     */
    data class Header(override var focus: Boolean,
                      val title: String,
                      val id: String,
                      val total: String) : Tile(focus)

    data class FeaturedGroupHeader(override var focus: Boolean,
                                   val imgUrl: String,
                                   val id: String) : Tile(focus)

    /**
     * Expanded is a val, so toggling the header produces a new instance with `copy(expanded =
     * !expanded)` rather than changing it in place.
     */
    data class CollapsibleHeaderTile(override var focus: Boolean,
                                     val title: String,
                                     val imgUrl: String,
                                     val bgColor: Int,
                                     val expanded: Boolean,
                                     val index: Int,
                                     val seriesId: String) : Tile(focus)

    data class SeeMoreTile(override var focus: Boolean,
                           val label: String,
                           val url: String,
                           val id: String) : Tile(focus)

    data class LoginMoreTile(
        val label: String,
        val bgColor: Int
    ) : Tile(false)

    /**
     * Each object here is a single shared instance, so the focus it inherits from Tile is one
     * value shared by every place the object appears.
     */
    object PlaceholderTile : Tile(false)

    object BlankTile : Tile(false)
    object DividerTile : Tile(false)
    object LoadingTile : Tile(false)

    /**
     * Like Header, it requires focus to be given explicitly as its first argument.
     */
    data class CollectionsTile(override var focus: Boolean, val title: String, val url: String, val moreLabel: String, val imageUrl: String, val bgColor: Int, val id: String) : Tile(focus)

    /**
     * Omits focus from its constructor, so equality depends only on video and playState.
     */
    data class StreamTile(val video: Video, val playState: PlayState = PlayState.NONE) : Tile(false)
    object EmptyTile : Tile(false)
    object SpacerTile : Tile(false)
}
