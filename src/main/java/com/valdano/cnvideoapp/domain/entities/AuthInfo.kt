/*
 * Holds one authentication result: the required authenticated flag plus an optional token, hash
 * id, provider and error details, which default to null, empty or false.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.auth.Provider

data class AuthInfo(val isAuthenticated: Boolean,
                    val token: String? = null,
                    val adobeHashId: String? = null,
                    val error: String = "",
                    val provider: Provider? = null,
                    val tokenRequestFailed: Boolean = false,
                    val isEventPreview: Boolean = false)
