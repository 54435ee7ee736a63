package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.Show
import com.valdano.cnvideoapp.data.base.DateAndUrlUtils
import com.valdano.cnvideoapp.data.service.entity.EditorialNotificationDto

class EditorialNotificationDataMapper {
    fun transform(editorialNotificationDto: EditorialNotificationDto): Show.NotificationData {
        // The DTO date must match yyyy-MM-dd. It is stored as a count of days since the epoch, not
        // as the original string.
        val daysSinceEpoch =
            DateAndUrlUtils.dateStringToEpochDays(editorialNotificationDto.date, "yyyy-MM-dd")

        return Show.NotificationData(
            editorialNotificationDto.contentId, editorialNotificationDto.deeplink,
            editorialNotificationDto.message, daysSinceEpoch = daysSinceEpoch
        )
    }

    fun transform(editorialNotificationDtos: List<EditorialNotificationDto>): List<Show.NotificationData> {
        return editorialNotificationDtos.map { transform(it) }
    }
}
