/*
 * Holds a binge show's image URLs, background colour Int and featured flag.
 */
package com.valdano.cnvideoapp.domain.entities.tv

data class TVBingeData(
    val showImgUrl: String,
    val animatedBackgroundImage: String,
    val bgColor: Int,
    val characterUrl: String,
    val isFeaturedBingeShow: Boolean,
)
