/*
 * Converts editorial notification DTOs into Show.NotificationData. The DTO's date string is read
 * with the pattern yyyy-MM-dd and turned into a day count through dateStringToEpochDays. The list
 * overload maps each element through the single-item transform, so an empty list yields an empty
 * list.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.Show
import com.valdano.cnvideoapp.data.base.dateStringToEpochDays
import com.valdano.cnvideoapp.data.service.entity.EditorialNotificationDto

class EditorialNotificationDataMapper {
    fun transform(editorialNotificationDto: EditorialNotificationDto): Show.NotificationData {
        val daysSinceEpoch =
            editorialNotificationDto.date.dateStringToEpochDays("yyyy-MM-dd")

        return Show.NotificationData(
            editorialNotificationDto.contentId, editorialNotificationDto.deeplink,
            editorialNotificationDto.message, days = daysSinceEpoch
        )
    }

    fun transform(editorialNotificationDtos: List<EditorialNotificationDto>): List<Show.NotificationData> {
        return editorialNotificationDtos.map { transform(it) }
    }
}
