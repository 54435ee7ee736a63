/*
 * Builds metadata from a video: guid and rating come from the video.
 */
package com.valdano.cnvideoapp.domain.entities.auth

import com.valdano.cnvideoapp.domain.entities.Video

data class ContentMetadata(
    val guid: String,
    val rating: String,
    val ratingScheme: String,
    val title: String
) {
    companion object {
        fun build(video: Video): ContentMetadata {
            return ContentMetadata(
                guid = video.id,
                rating = video.rating,
                ratingScheme = "urn:v-chip",
                title = "CN VOD",
            )
        }
    }
}
