/*
 * Groups game links, images and popup state as one value.
 */
package app.model

data class GameAssets(
    val gameUrl: String,
    val bingeGameBannerImg: String,
    val bingeGameCharacterHeadImage: String,
    val recGameUrl: String,
    val recGameImage: String,
    val bingePopupResetKey: String,
    val bingeProperty: String,
    val hasGamePopupBeenClosed: Boolean
) {
    /**
     * True only if all five URL and image fields are non-blank; the other fields are not checked.
     */
    fun isValid() = listOf(gameUrl, bingeGameBannerImg, bingeGameCharacterHeadImage, recGameUrl, recGameImage).all { it.isNotBlank() }
}
