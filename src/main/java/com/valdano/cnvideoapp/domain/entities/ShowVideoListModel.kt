/*
 * Defines the closed set of row and tile variants a video list can hold, each carrying its own
 * display data such as titles, image URLs, background colors and play state. Variants that take a
 * focus constructor parameter override the base property and pass the same value up. The rest hand
 * false to the base. The binge variants that implement Anchorable also expose an id, title,
 * selected flag and optional anchor image. Because the class is sealed, a when over it can be
 * exhaustive, so adding a variant makes every exhaustive when fail to compile until it handles the
 * new case.
 */
package com.valdano.cnvideoapp.domain.entities

/**
 * focus is an open var so subclasses can redeclare it as their own constructor property; variants
 * without the parameter start with false but can still be set later.
 */
sealed class ShowVideoListModel(
    open var focus: Boolean
) {
    /**
     * Objects are singletons, so every use shares one instance and equality is by identity.
     */
    object DummyItem : ShowVideoListModel(false)

    data class LikeDislikeItem(val isLiked: Boolean, val isEnabledNotifications:Boolean) : ShowVideoListModel(false)

    data class Header(override var focus: Boolean, val title: String, val id: String, val total: String) : ShowVideoListModel(focus)

    data class FeaturedGroupHeader(override var focus: Boolean, val imgUrl: String, val id: String) : ShowVideoListModel(focus)

    data class ComingSoonTile(val title: String,
                              val url: String,
                              val showId : String,
                              val enabledNotifications : Boolean,
                              val doAnimation : Boolean = false,
                              val bgColor: Int) : ShowVideoListModel(false)


    /**
     * focus is a primary constructor property of a data class, so it takes part in equals,
     * hashCode and copy; toggling it makes an otherwise identical tile compare unequal.
     */
    data class VideoTile(
            val video: Video,
            val progress: Int,
            val title: String?,
            val bgColor: Int,
            val url: String? = null,
            val playState: PlayState = PlayState.NONE,
            override var focus: Boolean = false
    ) : ShowVideoListModel(focus)

    data class VideoPreviewTile(
        val video: Video,
        val title: String?,
        val bgColor: Int,
        val url: String? = null,
        val playState: PlayState = PlayState.NONE,
        override var focus: Boolean = false
    ) : ShowVideoListModel(focus)

    object Spacer : ShowVideoListModel(false)
    object TileSpacer : ShowVideoListModel(false)
    /**
     * colorTint defaults to true here, as it does in the other binge variants that declare it.
     */
    data class BingeShadedSpacer(
        val bgColor: Int,
        val colorTint: Boolean = true
    ) : ShowVideoListModel(false)

    /**
     * Implemented by four variants: BingeSpecialHeader, BingeShowHeader, BingeMovieVideoTile and
     * BingePropertyPoster. Each sets anchorlink to true and anchorLinkImage to null by default.
     * selected is a var, so implementers can mark a selection in place without copying.
     */
    interface Anchorable {
        val id: String

        var selected: Boolean
        val anchorlink: Boolean
        val anchorLinkImage: AnchorLinkImage?
        val title: String
    }

    data class BingeSpecialHeader(
        override val title: String,
        val specialTitle: String,
        val imgUrl: String,
        override val id: String,
        val bgcolor: Int,
        val colorTint: Boolean = true,
        override var selected: Boolean = false,
        override var focus: Boolean = false,
        override val anchorlink: Boolean = true,
        override val anchorLinkImage: AnchorLinkImage? = null
    ) : ShowVideoListModel(focus), Anchorable

    data class BingeShowHeader(
            override val title: String,
            val imgUrl: String,
            override val id: String,
            val bgcolor: Int,
            override var focus: Boolean = false,
            override var selected: Boolean = false,
            override val anchorlink: Boolean = true,
            override val anchorLinkImage: AnchorLinkImage? = null
    ) : ShowVideoListModel(focus), Anchorable

    data class BingeMovieVideoTile(
            val video: Video,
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
            override val anchorLinkImage: AnchorLinkImage? = null
    ) : ShowVideoListModel(focus), Anchorable

    /**
     * Unlike BingeMovieVideoTile this variant does not implement Anchorable, so code that works on
     * Anchorable items does not match it.
     */
    data class BingeSpecialVideoTile(
        val video: Video,
        val progress: Int,
        val title: String,
        val bgColor: Int,
        val url: String? = null,
        val playState: PlayState = PlayState.NONE,
        override var focus: Boolean = false,
        val colorTint: Boolean = true
    ) : ShowVideoListModel(focus)

    /**
     * This is the only Anchorable whose title has a default, so callers may build it with just
     * imgUrl, bgColor and id.
     */
    data class BingePropertyPoster(
            val imgUrl: String,
            val bgColor: Int,
            override val id: String,
            override var focus: Boolean = false,
            override var selected: Boolean = false,
            override val anchorlink: Boolean = true,
            override val anchorLinkImage: AnchorLinkImage? = null,
            override val title: String = ""
    ) : ShowVideoListModel(focus), Anchorable

    data class LoginMoreTile(
        val label: String,
        val bgColor: Int
    ) : ShowVideoListModel(false)

    data class BackToAllVideosBtn(
        val url: String
    ) : ShowVideoListModel(false)

    object LoginBtn : ShowVideoListModel(false)

    data class GameTile(val game: ShowVideoCategory.Game) : ShowVideoListModel(false)
    object GameDivider : ShowVideoListModel(false)

    data class SeeMoreTile(override var focus: Boolean, val label: String, val url: String, val id: String) : ShowVideoListModel(focus)
    
    data class StreamTile(val video: Video, val playState: PlayState = PlayState.NONE) : ShowVideoListModel(false)

    data class ClipsTile(val title: String, val url: String, val video: Video, val clip: ShowVideoCategory.Clip, val playState: PlayState = PlayState.NONE) : ShowVideoListModel(false)

    data class CollectionsTile(override var focus: Boolean, val title: String, val url: String, val moreLabel: String, val imageUrl: String, val bgColor: Int, val id: String) : ShowVideoListModel(focus)

    /**
     * expanded and index are vals, so changing the collapsed state means building a new instance,
     * for example with copy.
     */
    data class CollapsibleHeaderTile(override var focus: Boolean, val title: String, val imgUrl: String, val bgColor: Int, val expanded: Boolean, val index: Int, val seriesId: String) : ShowVideoListModel(focus)
    object CollapsedHeaderSpacer : ShowVideoListModel(false)

    //Video PlayState
    enum class PlayState {
        /**
         * NONE is the default playState for every variant that declares that parameter.
         */
        NONE,
        UP_NEXT,
        PLAYING
    }

    /**
     * Carries two strings, url and selected, and is reached only through the nullable
     * anchorLinkImage of Anchorable implementers.
     */
    data class AnchorLinkImage(val url: String, val selected: String)

}
