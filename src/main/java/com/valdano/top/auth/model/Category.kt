/*
 * Enumerates message categories, each keyed by a two-letter code.
 */
package com.valdano.top.auth.model

import java.io.Serializable

enum class Category(val value: String) : Serializable {
    /**
     * Fallback value; its own code "UN" is not matched explicitly and reaches UNKNOWN through the
     * else branch.
     */
    UNKNOWN("UN"),
    INITIALIZATION("IT"),
    CONFIG("CF"),
    AUTHENTICATION("AN"),
    AUTHORIZATION("AZ"),
    METADATA("MD"),
    LOGOUT("LO"),
    ;

    companion object {
        /**
         * Never returns null: a null string or any code outside the listed ones yields UNKNOWN.
         */
        fun getValue(value: String?): Category {
            return when (value) {
                INITIALIZATION.value  -> INITIALIZATION
                CONFIG.value  -> CONFIG
                AUTHENTICATION.value -> AUTHENTICATION
                AUTHORIZATION.value   -> AUTHORIZATION
                METADATA.value   -> METADATA
                LOGOUT.value     -> LOGOUT
                else             -> UNKNOWN
            }
        }
    }
}
