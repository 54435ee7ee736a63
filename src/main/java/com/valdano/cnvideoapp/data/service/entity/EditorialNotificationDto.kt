/*
 * Moshi model of an editorial notification with a deeplink, a message and a content id; its
 * publication date stays a raw string.
 */
package com.valdano.cnvideoapp.data.service.entity

import com.squareup.moshi.Json

data class EditorialNotificationDto(
    @Json(name = "contentid") val contentId: String,
    @Json(name = "deeplink") val deeplink: String,
    @Json(name = "message") val message: String,
    @Json(name = "pubDate") val date: String
)
