package com.valdano.cnvideoapp.domain.entities

/**
 * The outcome of an authentication or authorisation check. Written from its callers (data
 * ClientlessImpl, generic AuthGetToken, the TV's AuthViewModel and analytics): the second value is
 * the MVPD id, or the media token after an authorisation; the TV reads isAuthenticated.
 */
data class AuthTokenResult(
    val authenticated: Boolean,
    val mvpdId: String?,
    val userId: String,
    val userLoggedIn: Boolean = false,
    val eventEnabled: Boolean = false
) {
    val isAuthenticated: Boolean get() = authenticated
}
