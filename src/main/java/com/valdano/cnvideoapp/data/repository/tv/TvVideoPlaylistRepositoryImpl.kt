package com.valdano.cnvideoapp.data.repository.tv

import android.graphics.Color

import com.valdano.cnvideoapp.data.service.entity.tv.Group
import com.valdano.cnvideoapp.domain.entities.tv.TVBingeData

/**
 * A null DTO maps to null. A missing bgColor falls back to light grey, while a malformed one makes
 * parseColor throw.
 */
private fun Group.TVBingeDto?.transform(isFeaturedBingeShow: Boolean): TVBingeData? {
    return if (this == null) {
        null
    } else {
        TVBingeData(
            showImgUrl = showImgUrl,
            animatedBackgroundImage = this.animatedBackgroundImage,
            bgColor = Color.parseColor(bgColor ?: "#eeeeee"),
            characterUrl = characterUrl,
            isFeaturedBingeShow = isFeaturedBingeShow
        )
    }
}
