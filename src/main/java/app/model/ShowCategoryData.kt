/*
 * Bundles five image strings as one immutable value.
 */
package app.model

data class ShowCategoryData(
    val shadeImage: String,
    val borderImage: String,
    val likeImage: String,
    val badgeImage: String,
    val thinBorderImage: String
)
