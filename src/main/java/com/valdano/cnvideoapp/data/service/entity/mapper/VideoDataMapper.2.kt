/*
 * Converts a VideoDto's integer category into a ShowCategory, substituting CARTOON or the given
 * default when getFromInt returns null.
 */
package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.Show
import com.valdano.cnvideoapp.data.service.entity.VideoDto

fun VideoDto.getShowCategoryOrDefault(
    defaultValue: Show.ShowCategory = Show.ShowCategory.CARTOON
): Show.ShowCategory {
    return Show.ShowCategory.getFromInt(this.category) ?: defaultValue
}
