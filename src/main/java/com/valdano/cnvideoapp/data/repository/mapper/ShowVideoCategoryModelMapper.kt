/*
 * Flattens a show's video categories into one ordered list of display items for a list screen, and
 * returns it paired with the page url after addQueryParams. transform walks the categories in
 * order. For each one it adds a header or login button, then an optional coming-soon tile, then
 * tile groups for videos, items, games, clips and collapsibles, each group wrapped in spacer
 * items. It reads AuthenticationStatus.isAuthenticated each time it runs, so the same input can
 * give a different list after a login change. getProgress supplies the watched percentage for
 * unlocked video tiles, while setTitle is not called from transform.
 */
package com.valdano.cnvideoapp.data.repository.mapper

import com.valdano.cnvideoapp.data.repository.addQueryParams
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.auth.AuthenticationStatus

class ShowVideoCategoryModelMapper {
    companion object {
        /**
         * The list always starts with either a back button or, for a show that is not
         * multi-property, a like/dislike item. The back button appears when parentUrl is given,
         * which marks a sub-page; on a multi-property root page neither is added.
         */
        fun transform(show: Show, url: String, parentUrl: String?, list: List<ShowVideoCategory>): Pair<String, List<ShowVideoListModel>> {

            val listToDisplay = ArrayList<ShowVideoListModel>()
            // let returns the Boolean from add, never null, so the run branch executes only when
            // parentUrl itself is null.
            parentUrl?.let {
                listToDisplay.add(ShowVideoListModel.BackToAllVideosBtn(it.addQueryParams()))
            } ?: run {
                if (!show.isMultiProperty) {
                    listToDisplay.add(ShowVideoListModel.LikeDislikeItem(false, false))
                }
            }

            list.forEach {
                // normal header
                if (it.hasItems() || it.hasVideos() || it.hasGames() || it.hasClips()) {
                    // Only the header is swapped for a login button here; the category's content
                    // tiles further down are still added.
                    if (it.type == ShowVideoCategory.VideoCategoryType.MOVIES && !AuthenticationStatus.isAuthenticated && show.isMultiProperty) {
                        listToDisplay.add(ShowVideoListModel.LoginBtn)
                    } else {
                        // A null or empty image url gives a plain header with label and total;
                        // otherwise a featured header with the image. A null id becomes an empty
                        // string.
                        if (it.imgUrl.isNullOrEmpty()) {
                            listToDisplay.add(ShowVideoListModel.Header(false, it.label, it.id ?: "", it.total))
                        }else{
                            listToDisplay.add(ShowVideoListModel.FeaturedGroupHeader(false,it.imgUrl!!,it.id ?: ""))
                        }
                    }
                }
                // collapsible series header
                if (it.hasCollapsibles()) {
                    // A category that has both regular content and collapsibles gets two headers,
                    // one from each check.
                    if (AuthenticationStatus.isAuthenticated) {
                        listToDisplay.add(
                                ShowVideoListModel.Header(
                                        false, it.label, it.id ?: "", it.total
                                )
                        )
                    } else {
                        listToDisplay.add(ShowVideoListModel.LoginBtn)
                    }
                }

                // The coming-soon tile sits after the header and before any tile group of the same
                // category.
                it.comingSoon?.let { item ->
                    listToDisplay.add(
                        ShowVideoListModel.ComingSoonTile(
                            item.title,
                            item.url, item.showId,
                            enabledNotifications = false,
                            doAnimation = false,
                            bgColor = show.bgColor
                        )
                    )
                }

                //adding spacer cells around each section
                it.videos?.let { videos ->
                    if (videos.isNotEmpty()) {
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        // Set when any video is a live stream, which suppresses the trailing
                        // see-more or login-more tile. For example, videos [LIVE_STREAM, EPISODE]
                        // give a stream tile and a video tile and no see-more tile.
                        var isMoreLabelUrlExistd = false
                        listToDisplay.addAll(videos.map { item ->
                            when (item.type) {
                                Video.VideoType.LIVE_STREAM -> {
                                    isMoreLabelUrlExistd = true
                                    ShowVideoListModel.StreamTile(item)
                                }
                                else -> {
                                    // Videos that need auth become preview tiles without progress;
                                    // the rest get a progress percentage. Both carry the
                                    // category's moreLabelUrl with query params, or null.
                                    if (item.requiresAuth) {
                                        ShowVideoListModel.VideoPreviewTile(
                                            item,
                                            item.seasonText,
                                            show.bgColor,
                                            it.moreLabelUrl?.let { moreLabelUrl -> moreLabelUrl.addQueryParams() }
                                        )
                                    } else {
                                        ShowVideoListModel.VideoTile(
                                            item,
                                            getProgress(item),
                                            item.seasonText,
                                            show.bgColor,
                                            it.moreLabelUrl?.let { moreLabelUrl -> moreLabelUrl.addQueryParams() }
                                        )
                                    }
                                }
                            }
                        })
                        if (!isMoreLabelUrlExistd) {
                            when (it.moreType) {
                                // A see-more tile needs both a label and a url. When the category
                                // id is null, the tile falls back to the type's
                                // deeplinkSubsection.
                                ShowVideoCategory.MoreType.URL -> {
                                    if (!it.moreLabel.isNullOrEmpty() && !it.moreLabelUrl.isNullOrEmpty()) {
                                        listToDisplay.add(
                                            ShowVideoListModel.SeeMoreTile(
                                                false,
                                                it.moreLabel!!,
                                                it.moreLabelUrl!!.addQueryParams(),
                                                it.id ?: it.type.deeplinkSubsection
                                            )
                                        )
                                    }
                                }
                                // A login-more tile needs only the label, since it carries no url.
                                ShowVideoCategory.MoreType.AUTH -> {
                                    if (!it.moreLabel.isNullOrEmpty()) {
                                        listToDisplay.add(
                                            ShowVideoListModel.LoginMoreTile(
                                                it.moreLabel!!,
                                                show.bgColor
                                            )
                                        )
                                    }
                                }
                                else -> {}
                            }
                        }
                        // Every non-empty video group closes with a TileSpacer followed by a
                        // Spacer, matching the items and clips groups.
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.Spacer)
                    }
                }

                // A null or empty items list adds nothing, not even spacers.
                it.items?.let { items ->
                    if (items.isNotEmpty()) {
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.addAll(items.map { item ->
                            ShowVideoListModel.CollectionsTile(
                                false, item.title,
                                item.linkUrl.addQueryParams(),
                                item.linkLabel, item.imageUrl, bgColor = show.bgColor, id =item.id,
                            )
                        })
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.Spacer)
                    }
                }

                // Each game gets its own TileSpacer … TileSpacer, Spacer block. If its videos list
                // is non-null, even when empty, a divider and spacer come before the videos. These
                // video tiles carry no more-label url.
                it.games?.let { games ->
                    games.forEach { game ->
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.GameTile(game))
                        game.videos?.let { gameVideos ->
                            listToDisplay.add(ShowVideoListModel.GameDivider)
                            listToDisplay.add(ShowVideoListModel.TileSpacer)
                            listToDisplay.addAll(gameVideos.map { item ->
                                if (item.requiresAuth) {
                                    ShowVideoListModel.VideoPreviewTile(
                                        item,
                                        item.seasonText,
                                        show.bgColor
                                    )
                                } else {
                                    ShowVideoListModel.VideoTile(item, getProgress(item), item.seasonText, show.bgColor)
                                }
                            })
                        }
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.Spacer)
                    }
                }

                it.clips?.let { clips ->
                    if (clips.isNotEmpty()) {
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.addAll(clips.map { item ->
                            ShowVideoListModel.ClipsTile(item.title, item.linkUrl.addQueryParams(), item.video, item)
                        })
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.Spacer)
                    }
                }
                // Each collapsible ends with a CollapsedHeaderSpacer instead of a Spacer. The
                // inner closing TileSpacer is added only when its videos list is non-null.
                it.collapsibles?.let { collapsibles ->
                    collapsibles.forEach { collapsible ->
                        listToDisplay.add(ShowVideoListModel.TileSpacer)
                        listToDisplay.add(ShowVideoListModel.CollapsibleHeaderTile(
                                false,
                                collapsible.title,
                                collapsible.imgUrl,
                                show.bgColor,
                                collapsible.expanded,
                                collapsible.index,
                                collapsible.seriesId
                        ))
                        collapsible.videos?.let { vids ->
                            listToDisplay.add(ShowVideoListModel.GameDivider)
                            listToDisplay.add(ShowVideoListModel.TileSpacer)
                            listToDisplay.addAll(vids.map { item ->
                                if (item.requiresAuth) {
                                    ShowVideoListModel.VideoPreviewTile(item, item.seasonText, show.bgColor)
                                } else {
                                    ShowVideoListModel.VideoTile(item, getProgress(item), item.seasonText, show.bgColor)
                                }
                            })
                            listToDisplay.add(ShowVideoListModel.TileSpacer)
                        }
                        listToDisplay.add(ShowVideoListModel.CollapsedHeaderSpacer)
                    }
                }
            }
            // The returned url gets the same query params as the urls inside the tiles.
            return Pair(url.addQueryParams(), listToDisplay)

        }

        /**
         * MINISODE categories get a fixed label, and every other type uses the video's season
         * text.
         */
        fun setTitle(type: ShowVideoCategory.VideoCategoryType, v: Video): String{
            return when(type){
                ShowVideoCategory.VideoCategoryType.MINISODE -> "MINISODE"
                else -> v.seasonText
            }
        }


        /**
         * Only episodes and movies report progress, as an integer percentage of duration truncated
         * by Long division. For example, progress 45000 of duration 90000 gives 4500000 / 90000 =
         * 50, and 1 of 3 gives 33.
         */
        fun getProgress(video: Video): Int {
            return if (video.type == Video.VideoType.EPISODE || video.type == Video.VideoType.MOVIE) {
                // Zero progress returns 0 directly without dividing.
                if (video.progress != 0L) {
                    ((video.progress * 100) / video.durationInMillis).toInt()
                } else {
                    0
                }

            } else {
                0
            }
        }

    }

}
