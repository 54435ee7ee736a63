/*
 * Data holder for one TV show's video listing; every field except type and name is nullable, and
 * seasons nests lists of Season.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class TvShowVideosDto(
    val type: String,
    val name: String,
    val groupid: String?,
    val groupimage: String?,
    val videos: List<VideoDto>?,
    val seasons: List<List<Season>>?,
    val items: List<Item>?,
    val clips: List<Clip>?,
    val collapsibleitems: List<Collapsibleitem>?,
    val ssid: String?
)
