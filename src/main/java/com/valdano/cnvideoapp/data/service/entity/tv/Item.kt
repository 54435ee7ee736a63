/*
 * Holds one named, typed TV entry with its videos; every other field is nullable.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class Item(
    val groupid: String?,
    val groupimage: String?,
    val groupseq: Int?,
    val name: String,
    val seriesid: String?,
    val type: String,
    val videos: List<VideoDto>
)
