/*
 * Holds one season's videos; seasonnumber is a String, and both link fields are nullable.
 */
package com.valdano.cnvideoapp.data.service.entity.tv

import com.valdano.cnvideoapp.data.service.entity.VideoDto

data class Season(
    val linklabel: String?,
    val linktype: String?,
    val name: String,
    val seasonnumber: String,
    val type: String,
    val videos: List<VideoDto>
)
