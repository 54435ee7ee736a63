package com.bitmovin.player.core.ads4

/**
 * Whether the SDK's live picture-in-picture module takes part in making the player. That module is a
 * separate artifact of the SDK and is not part of this build.
 */
internal fun isLivePictureInPictureEnabled(): Boolean = false
