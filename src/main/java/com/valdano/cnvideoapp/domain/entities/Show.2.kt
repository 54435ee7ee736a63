package com.valdano.cnvideoapp.domain.entities

/**
 * Returns false if there is no stunt model or any of the required
 * properties is empty.
 */
fun Show.isShowModelAvailable() =
    stuntModelData?.let { it.episodeImage.isNotEmpty() && it.callbackURL.isNotEmpty() && it.nfyCharacterGroupImage.isNotEmpty() } ?: false

/**
 * Returns false if there is no stunt model or any of the required
 * properties is empty.
 */
fun Show.isPopupModelAvailable() =
    stuntModelData?.let { it.popupModelImage.isNotEmpty() && it.nfyCharacterGroupImageLarge.isNotEmpty() } ?: false

/**
 * Falls back to the remix image only when the nfy URL is null, not when it is empty.
 */
fun Show.getRectangleCharacterImgUrl() = nfyCharacterImgUrl ?: remixCharacterImgUrl

/**
 * Shared placeholder with every count, duration and timestamp set to zero.
 */
val emptyStuntAdData = StuntAdData(
    lifeFrequency = 0,
    adDuration = 0,
    stuntId = "",
    showCount = 0,
    lastSeen = 0
)
