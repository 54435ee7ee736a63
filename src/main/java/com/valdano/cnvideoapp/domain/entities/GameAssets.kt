/*
 * Holds the URLs, images and popup settings for a binge game and a recommended game.
 */
package com.valdano.cnvideoapp.domain.entities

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
     * True only if all five URL and image strings are non-blank; bingePopupResetKey, bingeProperty
     * and the closed flag are not checked.
     */
    fun isValid(): Boolean {
        return listOf(
            gameUrl, bingeGameBannerImg, bingeGameCharacterHeadImage, recGameUrl, recGameImage
        ).all { it.isNotBlank() }
    }
}
