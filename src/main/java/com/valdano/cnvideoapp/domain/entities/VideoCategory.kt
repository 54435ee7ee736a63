/*
 * Names a category and holds its videos as a read-only list.
 */
package com.valdano.cnvideoapp.domain.entities

data class VideoCategory(
    val name: String,
    val videos: List<Video>
)
