/*
 * Pairs a content id with a Long playhead and a nullable show id.
 */
package com.valdano.cnvideoapp.domain.entities

data class StateBasedPlay(
    val contentId: String,
    val playhead: Long,
    val showId: String?
)
