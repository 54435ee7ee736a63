/*
 * Immutable notification record: only id, message, deeplink and type must be given, and the rest
 * default to null or zero.
 */
package com.valdano.cnvideoapp.domain.entities

data class Notification(
    val id: String,
    val showId: String? = null,
    val titleId: String? = null,
    val message: String,
    val days: Long = 0,
    val deeplink: String,
    val showTitle: String? = null,
    val type: NotificationType
) {
    enum class NotificationType {
        AUTOMATED, EDITORIAL, AUTO_SEND
    }
}
