/*
 * Pairs a URL with one asset kind from a fixed enum.
 */
package app.model

/**
 * Being a data class, two assets with the same url and type compare equal.
 */
data class RemoteAsset(val url: String, val type: AssetType2) {
    enum class AssetType2 {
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
