/*
 * Holds a link's label, type and URL together with its VideoDto.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class Clip(
    val linklabel: String,
    val linktype: String,
    val linkurl: String,
    val video: VideoDto
)
