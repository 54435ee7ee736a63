/*
 * Flattens a show's categories into one ordered list of tiles for a feed screen, and pairs that
 * list with the request URL after passing the URL through addQueryParams. transform walks the
 * categories in order and appends everything to a single mutable list. Tile position therefore
 * follows category order and, inside each category, a fixed section order: header, coming soon,
 * videos, items, games, clips, collapsibles. Most sections are bracketed by EmptyTile markers and
 * closed by a SpacerTile. getProgress supplies the percent watched for playable tiles, and
 * AuthSession.isAuthenticated is read during the build, so the result reflects login state at the
 * moment of the call.
 */
package app.feed.mapper

import app.auth.AuthSession
import app.model.Show
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.Video
import com.valdano.cnvideoapp.data.repository.addQueryParams

class ContentFeedMappers() {
    companion object ContentFeedMapper {

        /**
         * Builds the tile list. With an empty category list the result holds only the leading
         * banner button or like item, or nothing at all for a multi-property show with no banner
         * text.
         */
        fun transform(
            show: Show,
            url: String,
            featuredBannerText: String?,
            list: List<ShowVideoCategory>
        ): Pair<String, List<Tile>> {
            val tiles: MutableList<Tile> = ArrayList()
            //Back to all videos
            if (featuredBannerText != null) {
                // Non-null banner text puts a back-to-all-videos button first, in place of the
                // like/dislike item; the text itself goes through addQueryParams before it reaches
                // the button.
                tiles.add(Tile.BackToAllVideosBtn(featuredBannerText.addQueryParams()))
            } else {
                //Like item
                if (!show.isMultiProperty) {
                    // The like/dislike row appears only for single-property shows and only when
                    // there is no banner text; both of its flags start as false.
                    tiles.add(Tile.LikeDislikeItem(false, false))
                }
            }
            list.forEach { category ->

                //Header
                if (category.hasItems() || category.hasVideos() || category.hasGames() || category.hasClips()) {
                    // Signed-out users on a multi-property show get a placeholder instead of a
                    // header for a movies category; this branch is tested before the image check,
                    // so it wins even when the category has an image.
                    if (category.type === ShowVideoCategory.CategoryType.MOVIES && !AuthSession.isAuthenticated && show.isMultiProperty) {
                        tiles.add(Tile.PlaceholderTile)

                    } else if (category.imgUrl?.isNotEmpty() == true) {
                        // The null-safe check above guarantees imgUrl is non-null here, which the
                        // !! relies on; a missing id becomes an empty string.
                        tiles.add(Tile.FeaturedGroupHeader(false, category.imgUrl!!, category.id ?: ""))
                    } else {
                        // Text header used when there is no image, carrying the label and the
                        // category's total count.
                        tiles.add(Tile.Header(false, category.label, category.id ?: "", category.total))

                    }
                }
                // This check is independent of the one above, so a category that has collapsibles
                // and also any items, videos, games or clips gets two header tiles.
                if (category.hasCollapsibles()) {
                    if (AuthSession.isAuthenticated) {
                        tiles.add(
                            Tile.Header(
                                false,
                                category.label,
                                category.id ?: "",
                                category.total
                            )
                        )
                    } else {
                        // Signed-out users see a placeholder in place of the collapsible section
                        // header.
                        tiles.add(Tile.PlaceholderTile)
                    }
                }
                //Coming Soon
                category.comingSoon?.let {
                    // A coming-soon entry adds one tile tinted with the show's background color.
                    tiles.add(
                        Tile.ComingSoonTile(
                            it.title,
                            it.url,
                            it.showId,
                            false,
                            false,
                            bgColor = show.bgColor
                        )
                    )
                }
                //Videos
                category.videos?.let { videos ->
                    if (videos.isNotEmpty()) {
                        tiles.add(Tile.EmptyTile)
                        // Set inside the map lambda below; map runs eagerly, so the flag is final
                        // before it is tested after addAll.
                        var hasLiveStream = false
                        // Live streams become StreamTile. Other videos become a preview tile when
                        // they require auth, otherwise a playable tile with progress; both carry
                        // the category's more-label URL when one exists.
                        val b = videos.map { video ->
                            when (video.type) {
                                Video.VideoType.LIVE_STREAM -> {
                                    hasLiveStream = true
                                    Tile.StreamTile(video)
                                }
                                else -> {
                                    if (video.requiresAuth) {
                                        Tile.VideoPreviewTile(
                                            video,
                                            video.seasonText,
                                            bgColor = show.bgColor,
                                            url = category.moreLabelUrl?.addQueryParams()
                                        )
                                    } else {
                                        Tile.VideoTile(
                                            video,
                                            progress = getProgress(video),
                                            title = video.seasonText,
                                            bgColor = show.bgColor,
                                            url = category.moreLabelUrl?.addQueryParams()
                                        )
                                    }
                                }
                            }
                        }
                        tiles.addAll(b)
                        // No "more" tile is added when the list holds a live stream
                        if (!hasLiveStream) {
                            // AUTH adds a login prompt only when moreLabel is non-empty; URL needs
                            // both a non-empty label and a non-empty URL; UNKNOWN adds nothing.
                            when (category.moreType) {
                                ShowVideoCategory.MoreType.AUTH -> {
                                    if (!category.moreLabel.isNullOrEmpty()) {
                                        tiles.add(
                                            Tile.LoginMoreTile(category.moreLabel!!, show.bgColor)
                                        )
                                    }
                                }
                                ShowVideoCategory.MoreType.URL -> {
                                    if (!category.moreLabel.isNullOrEmpty() && !category.moreLabelUrl.isNullOrEmpty()) {
                                        // When the category has no id, the see-more tile falls
                                        // back to the category type's deeplinkSubsection.
                                        tiles.add(
                                            Tile.SeeMoreTile(
                                                false,
                                                category.moreLabel!!,
                                                category.moreLabelUrl!!.addQueryParams(),
                                                id = category.id
                                                    ?: category.type.deeplinkSubsection
                                            )
                                        )
                                    }
                                }
                                ShowVideoCategory.MoreType.UNKNOWN -> {
                                }
                            }
                        }

                        // Closes the video section; a null or empty video list skips this whole
                        // block, markers included.
                        tiles.add(Tile.EmptyTile)
                        tiles.add(Tile.SpacerTile)

                    }
                }
                //Items
                category.items?.takeIf { it.isNotEmpty() }?.let { items ->
                    tiles.add(Tile.EmptyTile)
                    // Each item becomes one collections tile whose link goes through
                    // addQueryParams; null or empty item lists add no tiles at all.
                    val b = items.map { video ->
                        Tile.CollectionsTile(
                            false,
                            video.title,
                            video.linkUrl.addQueryParams(),
                            video.linkLabel,
                            video.imageUrl,
                            bgColor = show.bgColor,
                            id = video.id
                        )
                    }
                    tiles.addAll(b)
                    tiles.add(Tile.EmptyTile)
                    tiles.add(Tile.SpacerTile)

                }
                //Games
                category.games?.let { games ->
                    games.forEach { game ->
                        tiles.add(Tile.EmptyTile)
                        // Each game forms its own block: EmptyTile, GameTile, then, if the game
                        // has a video list (even an empty one), LoadingTile, EmptyTile and its
                        // video tiles, closed by EmptyTile and SpacerTile. A game with two videos
                        // yields 8 tiles. Unlike category videos, these preview tiles carry no
                        // URL.
                        tiles.add(Tile.GameTile(game))
                        game.videos?.let { gameVideos ->
                            tiles.add(Tile.LoadingTile)
                            tiles.add(Tile.EmptyTile)
                            val b = gameVideos.map { video ->
                                if (video.requiresAuth) {
                                    Tile.VideoPreviewTile(
                                        video,
                                        video.seasonText,
                                        show.bgColor,
                                    )
                                } else {
                                    Tile.VideoTile(
                                        video,
                                        progress = getProgress(video),
                                        title = video.seasonText,
                                        bgColor = show.bgColor
                                    )
                                }
                            }
                            tiles.addAll(b)

                        }
                        tiles.add(Tile.EmptyTile)
                        tiles.add(Tile.SpacerTile)

                    }
                }
                //Clips
                category.clips?.takeIf { it.isNotEmpty() }?.let { clips ->
                    tiles.add(Tile.EmptyTile)
                    // Clips map one-to-one to ClipsTile, which receives the whole clip object as
                    // well as its title, link and video.
                    val b = clips.map { clip ->
                        Tile.ClipsTile(
                            clip.title, clip.linkUrl.addQueryParams(), clip.video, clip
                        )
                    }
                    tiles.addAll(b)
                    tiles.add(Tile.EmptyTile)
                    tiles.add(Tile.SpacerTile)

                }
                //Collapsibles
                category.collapsibles?.let { collapsibles ->
                    collapsibles.forEach { collapsibles ->

                        tiles.add(Tile.EmptyTile)
                        // Every collapsible adds its header even when it has no videos, passing
                        // through its expanded state, index and seriesId.
                        tiles.add(
                            Tile.CollapsibleHeaderTile(
                                false,
                                collapsibles.title,
                                collapsibles.imgUrl,
                                show.bgColor,
                                collapsibles.expanded,
                                collapsibles.index,
                                collapsibles.seriesId
                            )
                        )
                        // A video list, even an empty one, adds LoadingTile and EmptyTile before
                        // the video tiles and another EmptyTile after them.
                        collapsibles.videos?.let { collapsableVideos ->
                            tiles.add(Tile.LoadingTile)
                            tiles.add(Tile.EmptyTile)
                            val b = collapsableVideos.map { video ->
                                if (video.requiresAuth) {
                                    Tile.VideoPreviewTile(
                                        video = video,
                                        title = video.seasonText,
                                        bgColor = show.bgColor
                                    )
                                } else {
                                    Tile.VideoTile(
                                        video,
                                        progress = getProgress(video),
                                        title = video.seasonText,
                                        bgColor = show.bgColor
                                    )
                                }
                            }
                            tiles.addAll(b)
                            tiles.add(Tile.EmptyTile)

                        }
                        // BlankTile ends each collapsible block, whether or not it had videos.
                        tiles.add(Tile.BlankTile)
                    }
                }
            }
            // The URL is processed only after every tile has been built.
            return Pair(url.addQueryParams(), tiles)
        }

        fun getProgress(video: Video): Int {
            // Percent watched, computed only for episodes and movies with non-zero progress; any
            // other type, or zero progress, gives 0. Long division truncates: progress 29999 with
            // durationInMillis 120000 gives 2999900 / 120000 = 24.
            return when {
                (video.type === Video.VideoType.EPISODE
                        || video.type === Video.VideoType.MOVIE) && video.progress != 0L -> {
                    (video.progress * 100 / video.durationInMillis).toInt()
                }
                else -> 0
            }
        }

        /**
         * Returns the literal "MINISODE" for MINISODE categories and the video's seasonText,
         * possibly null, for every other type.
         */
        fun setTitle(type: ShowVideoCategory.CategoryType, v: Video): String? {
            return when (type) {
                ShowVideoCategory.CategoryType.MINISODE -> {
                    "MINISODE"

                }
                else -> {
                    v.seasonText
                }
            }
        }
    }
}
