/*
 * Holds the two authentication states, each serializable along with its lowercase string code.
 */
package com.valdano.top.auth.model

import java.io.Serializable

enum class AuthenticatedState(val value: String) : Serializable {
    AUTHENTICATED("authenticated"),
    UNAUTHENTICATED("unauthenticated"),
    ;

    companion object {
        /**
         * An unrecognised or null string falls back to UNAUTHENTICATED, so callers never get null.
         */
        fun getValue(value: String?): AuthenticatedState {
            return when (value) {
                AUTHENTICATED.value  -> AUTHENTICATED
                UNAUTHENTICATED.value -> UNAUTHENTICATED
                else                 -> UNAUTHENTICATED
            }
        }
    }
}
