/*
 * Describes one category block of a show's video listing as read from JSON through Moshi, with
 * nested types for games, collections, clips, a streamable item, a coming-soon entry and
 * collapsible groups. The @Json annotations map the payload's lowercase and underscored keys onto
 * the Kotlin property names, so a property can be renamed freely while changing an annotation
 * changes which key is read. The types hold no logic and only carry parsed values.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

/**
 * Only type and category are non-null; every other field is nullable, so a block may carry any mix
 * of videos, games, items, clips or collapsibles, and callers must null-check each one. The season
 * number arrives as a String, not an Int.
 */
data class ShowVideoCategoryDto(
        val type: String,
        @Json(name = "name") val label: String?,
        val total: Int?,
        val videos: List<VideoDto>?,
        @Json(name = "linklabel") val moreLabel: String?,
        @Json(name = "linktype") val moreType: String?,
        @Json(name = "linkurl") val moreUrl: String?,
        @Json(name = "groupimage") val imgUrl:String?,
        @Json(name = "groupid") val groupdId: String?,
        @Json(name = "seasonnumber") val seasonId: String?,
        val games: List<GameDto>?,
        val items: List<CollectionDto>?,
        val clips: List<ClipDto>?,
        val streamable: StreamableDto?,
        val comingsoon: ComingSoonDto?,
        @Json(name = "collapsibleitems") val collapsibles: List<CollapsibleDto>?,
        val anchorlink: Boolean?,
        @Json(name = "ssid") val ssid: String?,
        val anchorlinktitle: String?,
        @Json(name = "anchorlinkimage") val anchorLinkImage: String?,
        @Json(name = "anchor_link_selected") val anchorLinkImageSelected: String?,
        @Json(name = "binge_grouping_bg_color") val bgColor: String?,
        @Json(name = "category")  val category: Int

) {
    /**
     * Every field except videos is non-null, so a game entry needs its content id, title, image
     * and Android URL to be built.
     */
    data class GameDto(
            @Json(name = "contentid") val id: String,
            @Json(name = "gametitle") val title: String,
            @Json(name = "gameimage") val imgUrl: String,
            @Json(name = "android_url") val url: String,
            val videos: List<VideoDto>?
    )

    /**
     * Only channel may be absent.
     */
    data class StreamableDto(
            val url: String,
            val title: String,
            @Json(name = "image") val imgUrl: String,
            val channel: String?
    )

    /**
     * Reads the same name, groupimage, linklabel, linkurl and groupid keys as the outer class, but
     * here the link label, link URL and id are non-null.
     */
    data class CollectionDto(
            @Json(name = "name") val title: String,
            @Json(name = "groupimage") val imageUrl: String?,
            @Json(name = "linklabel") val moreLabel: String,
            @Json(name = "linkurl") val moreUrl: String,
            @Json(name = "groupid") val id: String
    )

    /**
     * Pairs a link label and URL with exactly one non-null video.
     */
    data class ClipDto(
            @Json(name = "linklabel") val title:String,
            @Json(name = "linkurl") val moreUrl: String,
            @Json(name = "video") val video: VideoDto
    )

    data class ComingSoonDto(
            @Json(name = "label") val title: String,
            @Json(name = "thumbnailurl") val url: String,
            @Json(name = "showid") val showId:String
    )

    /**
     * Repeats the outer class's anchor-link and background-color keys, so a nested group can carry
     * its own styling; only title and seriesId are non-null.
     */
    data class CollapsibleDto(
            @Json(name = "name") val title:String,
            @Json(name = "seriesid") val seriesId:String,
            @Json(name = "characterhead") val characherHeadUrl:String?,
            @Json(name = "anchorlinkimage") val anchorLinkImage:String?,
            @Json(name = "anchor_link_selected") val anchorLinkImageSelected: String?,
            @Json(name = "binge_grouping_bg_color") val bgColor: String?,
            @Json(name = "groupimage") val imgUrl:String?,
            val videos: List<VideoDto>?
    )

}
