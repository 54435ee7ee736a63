/*
 * Maps the show page's category DTOs into ShowVideoCategory models, along with their nested games,
 * clips, collections, collapsible groups, coming-soon entry and live stream. Type strings are
 * translated into enums, colors are parsed from hex strings, and video lists are handed to
 * VideoDataMapper with the ON_DEMAND player context. Top-level and collapsible videos are mapped
 * with the current AuthSession.isAuthenticated value, while game and clip videos are mapped with
 * false. Nested video lists take their show category from the DTO's integer category, falling back
 * to CARTOON.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import android.graphics.Color
import app.auth.AuthSession
import app.model.Show
import app.model.ShowVideoCategory
import app.model.Video
import com.valdano.cnvideoapp.data.service.entity.ShowVideoCategoryDto

class ShowVideoCatergoryMapper {
    companion object {
        fun transform(
            list: List<ShowVideoCategoryDto>,
            overrideShowCategory: Show.ShowCategory? = null
        ): List<ShowVideoCategory> {
            return list.map { transform(it, overrideShowCategory) }
        }

        /**
         * overrideShowCategory replaces the DTO's category only for the top-level videos list;
         * games and collapsibles still use showCategoryOrDefault. The group id falls back from
         * groupdId to seasonId to label. A total of 12 becomes the string "(12)", and a missing
         * total gives an empty string.
         */
        fun transform(
            category: ShowVideoCategoryDto,
            overrideShowCategory: Show.ShowCategory? = null
        ): ShowVideoCategory {
            return ShowVideoCategory(
                getVideoType(category.type),
                category.label ?: "",
                category.moreLabel,
                getMoreType(category.moreType),
                category.moreUrl,
                category.imgUrl ?: "",
                category.groupdId ?: category.seasonId ?: category.label,
                category.videos?.let {
                    // Videos take precedence over a stream. If videos is present, the stream is
                    // ignored. If only streamable is present, it becomes a one-item live list. If
                    // both are null, the field is null. The label passed along falls back from
                    // label to type.
                    VideoDataMapper.transformShowVideoList(
                        it,
                        AuthSession.isAuthenticated,
                        Video.PlayerContext.ON_DEMAND,
                        category.label ?: category.type,
                        category.ssid,
                        overrideShowCategory ?: category.showCategoryOrDefault
                    )
                } ?: category.streamable?.let { transform(it) },
                category.items?.map { transform(it) },
                category.games?.map { transform(it, category.showCategoryOrDefault) },
                category.clips?.map { transform(it) },
                category.collapsibles?.mapIndexed { index, item ->
                    transform(
                        item,
                        index,
                        AuthSession.isAuthenticated,
                        category.ssid,
                        category.showCategoryOrDefault
                    )
                },
                category.comingsoon?.let { transform(it) },
                if (category.total == null) "" else "(${category.total})",
                category.anchorlink ?: false,
                category.anchorlinktitle ?: "",
                category.ssid,
                transformAnchorLinkImage(category.anchorLinkImage, category.anchorLinkImageSelected),
                transformColor(category.bgColor)
            )
        }

        /**
         * Null or blank gives null, so callers can tell that no background color was set. A
         * malformed non-blank string makes Color.parseColor throw IllegalArgumentException.
         */
        private fun transformColor(bgColor: String?): Int? {
            return if (bgColor.isNullOrBlank()) {
                null
            } else {
                Color.parseColor(bgColor)
            }
        }

        private fun transformAnchorLinkImage(
            anchorLinkImage: String?,
            anchorLinkImageSelected: String?
        ): ShowVideoCategory.AnchorLinkImageStyle? {
            // Both images are required: if either is null or blank, no style is built. For
            // example, a normal image with no selected image gives null. The !! assertions below
            // hold because this check has already excluded null.
            val isImageBlank =
                anchorLinkImage.isNullOrBlank() || anchorLinkImageSelected.isNullOrBlank()
            return if (isImageBlank) {
                null
            } else {
                ShowVideoCategory.AnchorLinkImageStyle(
                    anchorLinkImage!!,
                    anchorLinkImageSelected!!
                )
            }
        }

        fun transform(comingSoon: ShowVideoCategoryDto.ComingSoonDto): ShowVideoCategory.ComingSoon {
            return ShowVideoCategory.ComingSoon(
                comingSoon.title,
                comingSoon.url,
                comingSoon.showId
            )
        }

        /**
         * A stream always becomes a single-element list holding one live video built from its url,
         * title, image and channel.
         */
        fun transform(streamable: ShowVideoCategoryDto.StreamableDto): List<Video> {
            return listOf(
                Video.liveVideo(
                    streamable.url,
                    streamable.title,
                    streamable.imgUrl,
                    streamable.channel
                )
            )
        }

        /**
         * Game videos are mapped with false and a null ssid. They use the game title as the label
         * and the parent category's show category.
         */
        fun transform(
            game: ShowVideoCategoryDto.GameDto,
            showCategory: Show.ShowCategory
        ): ShowVideoCategory.Game {
            return ShowVideoCategory.Game(
                game.id,
                game.title,
                game.imgUrl,
                game.url,
                game.videos?.let {
                    VideoDataMapper.transformShowVideoList(
                        it,
                        false,
                        Video.PlayerContext.ON_DEMAND,
                        game.title,
                        null,
                        showCategory
                    )
                })
        }

        fun transform(collection: ShowVideoCategoryDto.CollectionDto): ShowVideoCategory.Collection {
            return ShowVideoCategory.Collection(
                collection.title,
                collection.imageUrl ?: "",
                collection.moreLabel,
                collection.moreUrl,
                collection.id
            )
        }

        /**
         * The clip's video is mapped with false in the ON_DEMAND context and tagged with CLIP's
         * type string as the fourth argument.
         */
        fun transform(clip: ShowVideoCategoryDto.ClipDto): ShowVideoCategory.Clip {
            return ShowVideoCategory.Clip(
                clip.title,
                clip.moreUrl,
                VideoDataMapper.transform(
                    clip.video,
                    false,
                    Video.PlayerContext.ON_DEMAND,
                    ShowVideoCategory.CategoryType.CLIP.t
                )
            )
        }

        /**
         * index is the collapsible's position in the parent list as supplied by mapIndexed, so the
         * first group gets 0.
         */
        fun transform(
            collapsible: ShowVideoCategoryDto.CollapsibleDto,
            index: Int,
            isAuthenticated: Boolean,
            ssid: String?,
            showCategory: Show.ShowCategory
        ): ShowVideoCategory.Collapsible {
            return ShowVideoCategory.Collapsible(
                collapsible.title,
                collapsible.seriesId,
                index,
                collapsible.characherHeadUrl ?: "",
                collapsible.videos?.let {
                    VideoDataMapper.transformShowVideoList(
                        it,
                        isAuthenticated,
                        Video.PlayerContext.ON_DEMAND,
                        collapsible.title,
                        ssid,
                        showCategory
                    )
                },
                bgColor = transformColor(collapsible.bgColor),
                groupImage = collapsible.imgUrl.toString(),
                anchorlinkImageStyle = transformAnchorLinkImage(
                    collapsible.anchorLinkImage, collapsible.anchorLinkImageSelected
                )
            )
        }

        /**
         * Matching is exact and case-sensitive. Both featuredGroup and BingeCollections map to
         * FEATURED_GROUP, and any other value, e.g. "Clip", gives UNKNOWN.
         */
        private fun getVideoType(t: String): ShowVideoCategory.CategoryType {
            return when (t) {
                "collection" -> ShowVideoCategory.CategoryType.COLLECTION
                "collapsible" -> ShowVideoCategory.CategoryType.COLLAPSIBLE
                "featuredGroup" -> ShowVideoCategory.CategoryType.FEATURED_GROUP
                "stream" -> ShowVideoCategory.CategoryType.STREAM
                "BingeCollections" -> ShowVideoCategory.CategoryType.FEATURED_GROUP
                "fullepisode" -> ShowVideoCategory.CategoryType.EPISODE
                "clip" -> ShowVideoCategory.CategoryType.CLIP
                "game" -> ShowVideoCategory.CategoryType.GAME
                "group" -> ShowVideoCategory.CategoryType.GROUP
                "movie" -> ShowVideoCategory.CategoryType.MOVIES
                "short" -> ShowVideoCategory.CategoryType.MINISODE
                else -> ShowVideoCategory.CategoryType.UNKNOWN
            }
        }

        /**
         * A null or unrecognized more type yields UNKNOWN.
         */
        private fun getMoreType(t: String?): ShowVideoCategory.MoreType {
            return when (t) {
                "url" -> ShowVideoCategory.MoreType.URL
                "auth" -> ShowVideoCategory.MoreType.AUTH
                else -> ShowVideoCategory.MoreType.UNKNOWN
            }
        }
    }
}
