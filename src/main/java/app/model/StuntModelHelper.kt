/*
 * Extensions on Show: two return true only if stuntModelData exists and its listed strings are
 * non-empty; a third picks a character image URL.
 */
package app.model

public fun Show.isPopupModelAvailable(): Boolean {
    return stuntModelData?.run {
        popupModelImage.length > 0
            && nfyCharacterGroupImageLarge.length > 0
    } ?: false
}

public fun Show.isShowModelAvailable(): Boolean {
    return stuntModelData?.run {
        episodeImage.length > 0
            && callbackURL.length > 0
            && nfyCharacterGroupImage.length > 0
    } ?: false
}

public fun Show.getRectangleCharacterImgUrl(): String? {
    // An empty nfyCharacterImgUrl is still returned; only null falls back.
    return nfyCharacterImgUrl ?: remixCharacterImgUrl
}

val emptyStuntAdData = StuntAdData(0, 0, "", 0, 0)
