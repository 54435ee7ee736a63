/*
 * Bundles five non-null image strings that together describe one show category.
 */
package com.valdano.cnvideoapp.domain.entities

data class ShowCategoryData(
    val shadeImage: String,
    val borderImage: String,
    val likeImage: String,
    val badgeImage: String,
    val thinBorderImage: String
)
