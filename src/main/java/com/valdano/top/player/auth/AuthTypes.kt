package com.valdano.top.player.auth

/** The kind of access token handed with a play (ContentEntryOptionsBuilder.withAccessTokenType("adobe")). */
enum class AuthTokenType(val value: String) {
    ADOBE("adobe");

    companion object {
        fun findByValue(value: String): AuthTokenType? = values().firstOrNull { it.value == value }
    }
}

/** The kind of DRM token service (AuthDRMService.type). */
enum class AuthDrmTokenType(val value: String) {
    ADOBE("adobe");

    companion object {
        fun findByValue(value: String): AuthDrmTokenType? = values().firstOrNull { it.value == value }
    }
}

/** The kind of CDN token service (AuthService.type). */
enum class AuthCdnTokenType(val value: String) {
    ADOBE("adobe");

    companion object {
        fun findByValue(value: String): AuthCdnTokenType? = values().firstOrNull { it.value == value }
    }
}

/** Where DRM token data comes from, before play and during play (DRMDataSourceConfig). */
enum class DRMDataSource(val value: String) {
    CMS("cms"),
    PLAYER("player");

    companion object {
        fun findByValue(value: String): DRMDataSource? = values().firstOrNull { it.value == value }
    }
}
