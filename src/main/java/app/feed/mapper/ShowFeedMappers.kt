/*
 * Builds the tile list for a show page in the "Binge" layout and returns it with the URL passed
 * through addQueryParams. transform visits each category in order: a header only when the category
 * has videos, then its video tiles, then one block per collapsible that holds at least one video.
 * Tile choice depends on the category type, with MOVIES and FEATURED_GROUP getting special headers
 * and video tiles, and on whether the show is multi-property. Colors fall back from the category
 * or collapsible bgColor to the show's. A boolean passed alongside the color is true when that
 * fallback was taken. getProgress fills in the watched percentage for playable tiles.
 */
package app.feed.mapper

import app.model.Show
import app.model.ShowVideoCategory
import app.model.Tile
import app.model.Video
import com.valdano.cnvideoapp.data.repository.addQueryParams

class ShowFeedMappers() {
    companion object ShowFeedMapper {

        /**
         * Returns one block per category in list order; an empty category list gives an empty tile
         * list.
         */
        fun transform(
            show: Show,
            url: String,
            featuredBannerText: String?,
            list: List<ShowVideoCategory>
        ): Pair<String, List<Tile>> {
            val tiles: MutableList<Tile> = ArrayList()
            list.forEach { category ->
                //Header
                if (category.hasVideos()) {
                    // The header depends only on the category type; categories without videos get
                    // no header.
                    when (category.type) {
                        // MOVIES and FEATURED_GROUP use the special header with anchor title and
                        // label as title and subtitle. imgUrl and id go through toString, so a
                        // null value becomes the text "null". The flag after the color is true
                        // when the category has no color of its own.
                        ShowVideoCategory.CategoryType.MOVIES, ShowVideoCategory.CategoryType.FEATURED_GROUP -> {
                            //title, subTitle, logo url
                            tiles.add(
                                Tile.BingeSpecialHeader(
                                    category.anchorlinktitle,
                                    category.label,
                                    category.imgUrl.toString(),
                                    category.id.toString(),
                                    category.bgColor ?: show.bgColor,
                                    (category.bgColor == null),
                                    false,
                                    false,
                                    category.anchorlink,
                                    category.anchorlinkImageStyle?.let {
                                        // Converted only when an image style is present; otherwise
                                        // the header gets null.
                                        AnchorLinkMapper.toAnchorLinkImage(
                                            it
                                        )
                                    }
                                )
                            )

                        }
                        else -> {
                            //title, logo url
                            tiles.add(
                                Tile.BingeShowHeader(
                                    if (category.anchorlinktitle.length > 0) {
                                        // The anchor link title is preferred; an empty one falls
                                        // back to the category label.
                                        category.anchorlinktitle

                                    } else {
                                        category.label
                                    },
                                    category.imgUrl.toString(),
                                    category.id.toString(),
                                    show.bgColor,
                                    false,
                                    false,
                                    category.anchorlink,
                                    category.anchorlinkImageStyle?.let {
                                        AnchorLinkMapper.toAnchorLinkImage(
                                            it
                                        )
                                    }
                                )
                            )
                        }
                    }
                }
                //Videos
                category.videos?.let { videos ->
                    if (videos.isNotEmpty()) {
                        // Each video maps by category type. MOVIES and FEATURED_GROUP take the
                        // special tile and ignore requiresAuth. Other types choose a preview or
                        // playable tile from requiresAuth.
                        videos.forEachIndexed { _, video ->
                            if (category.type == ShowVideoCategory.CategoryType.MOVIES) {

                                // In MOVIES, each video is wrapped by shaded spacers on both
                                // sides, so two consecutive movies have two spacers between them;
                                // the title is video.title rather than seasonText.
                                tiles.add(
                                    Tile.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        (category.bgColor == null)
                                    )
                                )
                                tiles.add(
                                    Tile.BingeSpecialVideoTile(
                                        video,
                                        getProgress(video),
                                        video.title,
                                        category.bgColor ?: show.bgColor,
                                        category.moreLabelUrl?.addQueryParams(),
                                        Tile.PlayState.NONE,
                                        false,
                                        (category.bgColor == null)
                                    )
                                )
                                tiles.add(
                                    Tile.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        (category.bgColor == null)
                                    )
                                )

                            } else if (category.type == ShowVideoCategory.CategoryType.FEATURED_GROUP) {
                                // In FEATURED_GROUP, each tile uses seasonText and is followed by
                                // one spacer. The tile's last flag is always false, while the
                                // spacer's flag follows whether category.bgColor is null.
                                tiles.add(
                                    Tile.BingeSpecialVideoTile(
                                        video,
                                        getProgress(video),
                                        video.seasonText,
                                        category.bgColor ?: show.bgColor,
                                        category.moreLabelUrl?.addQueryParams(),
                                        Tile.PlayState.NONE,
                                        false,
                                        false
                                    )
                                )
                                tiles.add(
                                    Tile.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        (category.bgColor == null)
                                    )
                                )
                            } else if (video.requiresAuth) {
                                // Other types use the show's color and a null title, and carry the
                                // category's more-label URL when present.
                                tiles.add(
                                    Tile.VideoPreviewTile(
                                        video,
                                        title = null, //set when show is multiProperty
                                        bgColor = show.bgColor,
                                        url = category.moreLabelUrl?.addQueryParams()
                                    )
                                )
                            } else {
                                tiles.add(
                                    Tile.VideoTile(
                                        video,
                                        progress = getProgress(video),
                                        title = null, //set when show is multiProperty
                                        bgColor = show.bgColor,
                                        url = category.moreLabelUrl?.addQueryParams()
                                    )
                                )
                            }
                        }
                        // One EmptyTile closes the video list of each category that has at least
                        // one video.
                        tiles.add(Tile.EmptyTile)

                    }

                }
                //Collapsibles
                category.collapsibles?.let { collapsibles ->
                    collapsibles.forEach { collapsibles ->
                        if (collapsibles.videos?.size ?: 0 > 0) {
                            // Only collapsibles with at least one video produce a block; a null
                            // list counts as size 0 through the elvis default.
                            tiles.add(Tile.EmptyTile)
                            // The size check above guarantees videos is non-null here, which the
                            // !! relies on.
                            collapsibles.videos!!.let {
                                if (it.size >= 1) {
                                    if (show.isMultiProperty) {
                                        // Multi-property shows get a poster built from the group
                                        // image, seriesId and title, followed by an EmptyTile.
                                        tiles.add(
                                            Tile.BingePropertyPoster(
                                                collapsibles.groupImage,
                                                collapsibles.bgColor ?: show.bgColor,
                                                collapsibles.seriesId,
                                                false,
                                                false,
                                                true,
                                                collapsibles.anchorlinkImageStyle?.let {
                                                    AnchorLinkMapper.toAnchorLinkImage(
                                                        it
                                                    )
                                                },
                                                collapsibles.title
                                            )
                                        )
                                        tiles.add(Tile.EmptyTile)

                                    } else {
                                        // Single-property shows get a special header that uses the
                                        // collapsible title as both title and subtitle. Its color
                                        // falls back from the collapsible's bgColor, while the
                                        // video tiles below fall back from the category's.
                                        tiles.add(
                                            Tile.BingeSpecialHeader(
                                                collapsibles.title,
                                                collapsibles.title,
                                                collapsibles.imgUrl,
                                                collapsibles.seriesId,
                                                collapsibles.bgColor ?: show.bgColor,
                                                false,
                                                false,
                                                false,
                                                true,
                                                collapsibles.anchorlinkImageStyle?.let {
                                                    AnchorLinkMapper.toAnchorLinkImage(
                                                        it
                                                    )
                                                }
                                            )
                                        )
                                    }
                                }
                            }


                            // Tile style is chosen per video by show.isMultiProperty, and the
                            // color always comes from the category, falling back to the show.
                            collapsibles.videos?.let { videos ->
                                videos.forEach { video ->
                                    if (show.isMultiProperty) {
                                        // On multi-property shows, standard tiles with seasonText
                                        // are chosen by requiresAuth, and each is followed by an
                                        // EmptyTile.
                                        if (video.requiresAuth) {
                                            tiles.add(
                                                Tile.VideoPreviewTile(
                                                    video,
                                                    title = video.seasonText,
                                                    bgColor = category.bgColor ?: show.bgColor,
                                                    url = category.moreLabelUrl?.addQueryParams()
                                                )
                                            )
                                        } else {
                                            tiles.add(
                                                Tile.VideoTile(
                                                    video,
                                                    progress = getProgress(video),
                                                    title = video.seasonText,
                                                    bgColor = category.bgColor ?: show.bgColor,
                                                    url = category.moreLabelUrl?.addQueryParams()
                                                )
                                            )
                                        }
                                        tiles.add(Tile.EmptyTile)

                                    } else {
                                        // On single-property shows, every video becomes a special
                                        // tile followed by a shaded spacer, regardless of
                                        // requiresAuth.
                                        tiles.add(
                                            Tile.BingeSpecialVideoTile(
                                                video,
                                                getProgress(video),
                                                video.seasonText,
                                                category.bgColor ?: show.bgColor,
                                                category.moreLabelUrl?.addQueryParams(),
                                                Tile.PlayState.NONE,
                                                false,
                                                false
                                            )
                                        )
                                        tiles.add(
                                            Tile.BingeShadedSpacer(
                                                category.bgColor ?: show.bgColor,
                                                category.bgColor == null
                                            )
                                        )
                                    }
                                }
                                // Single-property blocks get one more spacer after the last video.
                                // Two videos give: EmptyTile, header, video, spacer, video,
                                // spacer, spacer, EmptyTile, EmptyTile.
                                if (!show.isMultiProperty) {
                                    tiles.add(
                                        Tile.BingeShadedSpacer(
                                            category.bgColor ?: show.bgColor,
                                            category.bgColor == null
                                        )
                                    )
                                }
                                tiles.add(Tile.EmptyTile)
                            }
                            // Every collapsible block ends with two EmptyTiles: the one above
                            // closes the video list and this one closes the block.
                            tiles.add(Tile.EmptyTile)
                        }
                    }
                }
            }
            // The URL is processed after all categories have been turned into tiles.
            return Pair(url.addQueryParams(), tiles)
        }

        /**
         * Returns 0 unless the video is an episode or movie with non-zero progress. Otherwise the
         * result is the truncated percentage: progress 45000 with durationInMillis 60000 gives
         * 4500000 / 60000 = 75.
         */
        fun getProgress(video: Video): Int {
            return when {
                (video.type === Video.VideoType.EPISODE || video.type === Video.VideoType.MOVIE) && video.progress != 0L -> {
                    (video.progress * 100 / video.durationInMillis).toInt()
                }
                else -> 0
            }
        }

        /**
         * MINISODE categories always get the fixed label "MINISODE"; every other category type
         * takes the video's seasonText, which can be null.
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
