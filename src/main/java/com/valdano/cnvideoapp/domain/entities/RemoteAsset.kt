/*
 * Pairs an asset URL with one of a fixed set of types; as a data class, two assets are equal when
 * both url and type match.
 */
package com.valdano.cnvideoapp.domain.entities

data class RemoteAsset(val url: String, val type: Type) {
    enum class Type {
        BUMPER_FRAME,
        SQUEEZE_CREDITS,
        FEEDBACK_SAD,
        FEEDBACK_HAPPY,
        TVE_SIDEBAR,
        TVE_BACKGROUND,
        NFY_INTRO_VIDEO,
        PREVIEW_ENDSLATE_EPISODE,
        PREVIEW_ENDSLATE_MOVIE,
        FIRSTTIME_USER_AUDIO,
        RETURN_USER_AUDIO,
        NFY_LOGO,
        GENERIC_ERROR,
        CONNECTION_ERROR,
        OTHER
    }
}
