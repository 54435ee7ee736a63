/*
 * Resolves a category DTO's integer category to a Show.ShowCategory, using CARTOON whenever
 * getFromInt returns null.
 */
@file:JvmName("ShowVideoCatergoryMapperKt")

package com.valdano.cnvideoapp.data.service.entity.mapper

import app.model.Show
import com.valdano.cnvideoapp.data.service.entity.ShowVideoCategoryDto

internal val ShowVideoCategoryDto.showCategoryOrDefault: Show.ShowCategory
    get() = Show.ShowCategory.getFromInt(this.category) ?: Show.ShowCategory.CARTOON
