/*
 * Holds one series entry's id, name, two character-head images and its VideoDto list.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class Collapsibleitem(
    val seriesid: String,
    val name: String,
    val characterhead: String,
    val remixcharacterhead: String,
    val videos: List<VideoDto>
)
