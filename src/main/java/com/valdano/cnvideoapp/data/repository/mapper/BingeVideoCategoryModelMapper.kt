/*
 * Flattens a show's video categories into one ordered list of row models for a binge-style screen.
 * transform walks the categories in order. For each one it may emit a header, then tiles for the
 * category's direct videos with spacers, then, for each non-empty collapsible group, a poster or
 * header followed by that group's videos. The tile type depends on the category type, on whether a
 * video requires auth and on whether the show is multi-property. getProgress turns a playback
 * position into a percentage, and the returned pair also carries the page URL decorated by
 * addQueryParams.
 */
package com.valdano.cnvideoapp.data.repository.mapper

import com.valdano.cnvideoapp.data.repository.addQueryParams
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video

class BingeVideoCategoryModelMapper {
    companion object {
        /**
         * Colour rule used throughout: the category's bgColor if set, otherwise the show's, with
         * colorTint true only when falling back to the show colour.
         */
        fun transform(show: Show, url: String, parentUrl: String?, list: List<ShowVideoCategory>): Pair<String, List<ShowVideoListModel>> {
            val listModels = mutableListOf<ShowVideoListModel>()

            list.forEach { category ->
                if (category.hasVideos()){
                    when(category.type){
                        // MOVIES and FEATURED_GROUP get a special header that carries both
                        // anchorlinktitle and label, and is tinted when the category has no colour
                        // of its own.
                        ShowVideoCategory.VideoCategoryType.MOVIES,
                        ShowVideoCategory.VideoCategoryType.FEATURED_GROUP -> {
                            listModels.add(ShowVideoListModel.BingeSpecialHeader(
                                    category.anchorlinktitle,
                                    category.label,
                                    category.imgUrl.toString(),
                                    category.id.toString(),
                                    category.bgColor ?: show.bgColor,
                                    colorTint = category.bgColor == null,
                                    anchorlink = category.anchorlink,
                                    anchorLinkImage = category.anchorlinkImageStyle?.toAnchorLinkImage()))
                        }
                        else -> {
                            // The title uses anchorlinktitle unless it is null or empty; for
                            // example, "" falls back to label. The colour is always the show's.
                            listModels.add(ShowVideoListModel.BingeShowHeader(
                                    category.anchorlinktitle.orEmpty().takeIf { it.isNotEmpty() } ?: category.label,
                                    category.imgUrl.toString(),
                                    category.id.toString(),
                                    show.bgColor,
                                    anchorlink = category.anchorlink,
                                    anchorLinkImage = category.anchorlinkImageStyle?.toAnchorLinkImage()))
                        }
                    }
                }

                if (!category.videos.isNullOrEmpty()) {
                    category.videos.forEach {
                        when (category.type) {
                            // Each movie sits between two shaded spacers and is titled with the
                            // video title, so n movies add 3n items.
                            ShowVideoCategory.VideoCategoryType.MOVIES -> {
                                listModels.add(ShowVideoListModel.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        category.bgColor == null))

                                listModels.add(
                                        ShowVideoListModel.BingeSpecialVideoTile(
                                                it,
                                                getProgress(it),
                                                it.title,
                                                category.bgColor ?: show.bgColor,
                                                category.moreLabelUrl?.addQueryParams(),
                                                colorTint = category.bgColor == null))

                                listModels.add(ShowVideoListModel.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        category.bgColor == null))
                            }

                            // Featured tiles use seasonText as their title and get one shaded
                            // spacer after them; colorTint is left at the tile's default here.
                            ShowVideoCategory.VideoCategoryType.FEATURED_GROUP -> {
                                listModels.add(ShowVideoListModel.BingeSpecialVideoTile(
                                        it,
                                        getProgress(it),
                                        it.seasonText,
                                        category.bgColor ?: show.bgColor,
                                        category.moreLabelUrl?.addQueryParams()))

                                listModels.add(ShowVideoListModel.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        category.bgColor == null))
                            }
                            else -> {
                                // Videos requiring auth become preview tiles with no progress; all
                                // others get a VideoTile carrying the percentage from getProgress.
                                listModels.add(
                                        if (it.requiresAuth) {
                                            ShowVideoListModel.VideoPreviewTile(
                                                    it,
                                                    null,
                                                    show.bgColor,
                                                    category.moreLabelUrl?.addQueryParams())
                                        } else {
                                            ShowVideoListModel.VideoTile(
                                                    it,
                                                    getProgress(it),
                                                    null,
                                                    show.bgColor,
                                                    category.moreLabelUrl?.addQueryParams())
                                        })
                            }
                        }
                    }

                    // A single TileSpacer closes the direct-video block, and it is added only when
                    // that block had videos.
                    listModels.add(ShowVideoListModel.TileSpacer)
                }

                // Collapsible groups are emitted after the direct videos, so a category with both
                // yields its direct tiles first.
                if (category.collapsibles != null) {
                    category.collapsibles.forEach {
                        // Groups with a null or empty video list add nothing.
                        if ((it.videos?.size ?: 0) > 0) {
                            listModels.add(ShowVideoListModel.TileSpacer)

                            if (it.videos!!.size >= 1) {
                                // Multi-property shows get a poster (groupImage, seriesId)
                                // followed by a spacer. Otherwise a special header uses the group
                                // title in both text slots and is never tinted.
                                if (show.isMultiProperty) {
                                    listModels.add(
                                            ShowVideoListModel.BingePropertyPoster(
                                                    it.groupImage,
                                                    it.bgColor ?: show.bgColor,
                                                    it.seriesId,
                                                    anchorlink = true,
                                                    anchorLinkImage = it.anchorlinkImageStyle?.toAnchorLinkImage(),
                                                    title = it.title
                                            ))
                                    listModels.add(ShowVideoListModel.TileSpacer)
                                } else {
                                    listModels.add(
                                            ShowVideoListModel.BingeSpecialHeader(
                                                    it.title,
                                                    it.title,
                                                    it.imgUrl,
                                                    it.seriesId,
                                                    bgcolor = it.bgColor ?: show.bgColor,
                                                    colorTint = false,
                                                    anchorlink = true,
                                                    anchorLinkImage = it.anchorlinkImageStyle?.toAnchorLinkImage())
                                    )
                                }
                            }

                            // Tiles inside a group take their colour and more-label URL from the
                            // enclosing category, not from the group's own bgColor.
                            it.videos?.forEach { collapse ->
                                if (show.isMultiProperty) {
                                    listModels.add(
                                            if (collapse.requiresAuth) {
                                                ShowVideoListModel.VideoPreviewTile(
                                                        collapse,
                                                        collapse.seasonText,
                                                        category.bgColor ?: show.bgColor,
                                                        category.moreLabelUrl?.addQueryParams()
                                                )
                                            } else {
                                                ShowVideoListModel.VideoTile(
                                                        collapse,
                                                        getProgress(collapse),
                                                        collapse.seasonText,
                                                        category.bgColor ?: show.bgColor,
                                                        category.moreLabelUrl?.addQueryParams(),
                                                )
                                            })
                                    // In multi-property mode every group tile is followed by a
                                    // TileSpacer, instead of the shaded spacer used otherwise.
                                    listModels.add(ShowVideoListModel.TileSpacer)
                                } else {
                                    listModels.add(
                                            ShowVideoListModel.BingeSpecialVideoTile(
                                                    collapse,
                                                    getProgress(collapse),
                                                    collapse.seasonText,
                                                    category.bgColor ?: show.bgColor,
                                                    category.moreLabelUrl?.addQueryParams()))

                                    listModels.add(ShowVideoListModel.BingeShadedSpacer(
                                            category.bgColor ?: show.bgColor,
                                            category.bgColor == null))
                                }
                            }

                            // Only non-multi-property groups get a closing shaded spacer. Every
                            // group then ends with two TileSpacers. For example, a two-video group
                            // yields 9 items in either mode: non-multi gives TileSpacer, header,
                            // tile, shaded, tile, shaded, shaded, TileSpacer, TileSpacer.
                            if (!show.isMultiProperty) {
                                listModels.add(ShowVideoListModel.BingeShadedSpacer(
                                        category.bgColor ?: show.bgColor,
                                        category.bgColor == null))
                            }

                            listModels.add(ShowVideoListModel.TileSpacer)
                            listModels.add(ShowVideoListModel.TileSpacer)
                        }
                    }
                }
            }

            // The page URL is decorated only once, after all the categories have been processed.
            return Pair(url.addQueryParams(), listModels)
        }

        /**
         * MINISODE yields the literal label "MINISODE", and every other type yields the video's
         * seasonText. transform does not call this method.
         */
        fun setTitle(type: ShowVideoCategory.VideoCategoryType, v:Video):String{
            return when(type){
                ShowVideoCategory.VideoCategoryType.MINISODE -> "MINISODE"
                else -> v.seasonText
            }
        }

        /**
         * Only episodes and movies with nonzero progress get a percentage, and the integer
         * division truncates. For example, progress 45000 with durationInMillis 180000 gives
         * 4500000 / 180000 = 25. The result is not clamped, so progress beyond the duration
         * exceeds 100.
         */
        fun getProgress(video: Video): Int {
            return if ((video.type == Video.VideoType.EPISODE || video.type == Video.VideoType.MOVIE) && video.progress != 0L) {
                ((video.progress * 100) / video.durationInMillis).toInt()
            } else {
                0
            }
        }
    }
}
