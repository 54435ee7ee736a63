/*
 * Holds a show's nullable status and notify flag, with titleId defaulting to an empty string.
 */
package com.valdano.cnvideoapp.domain.entities

data class ShowState(
    val showId: String,
    val status: Status?,
    val nofify: Boolean?,
    val titleId: String = ""
) {

    enum class Status(val s: String) {
        LIKED("like"),
        DISLIKED("dislike"),
        NEUTRAL("neutral"),
        DEADZONE("deadzone")
    }
}
