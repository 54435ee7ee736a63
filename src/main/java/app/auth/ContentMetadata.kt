/*
 * Describes a video for authorization; build copies the video's id and rating and fixes the rating
 * scheme and title to constants.
 */
package app.auth

import app.model.Video

data class ContentMetadata(
    val guid: String,
    val rating: String,
    val ratingScheme: String,
    val title: String
) {
    companion object ContentMetadataFactory {
        fun build(video: Video) =
            ContentMetadata(
                video.id,
                video.rating,
                "urn:v-chip",
                "CN VOD"
            )
    }
}
