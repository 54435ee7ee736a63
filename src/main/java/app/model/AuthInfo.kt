/*
 * Holds an authentication result; only isAuthenticated is required, and the others default to
 * null, false or an empty error.
 */
package app.model

import app.auth.Provider

data class AuthInfo(
    val isAuthenticated: Boolean,
    val token: String? = null,
    val adobeHashId: String? = null,

    val error: String = "",

    val provider: Provider? = null,
    val tokenRequestFailed: Boolean = false,
    val isEventPreview: Boolean = false,
)
