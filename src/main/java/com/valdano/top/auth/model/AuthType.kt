/*
 * Maps the two authentication kinds to their lowercase string codes; getValue returns null for any
 * other or null string.
 */
package com.valdano.top.auth.model

enum class AuthType(val value: String) {
    CLIENTFUL("clientful"),
    CLIENTLESS("clientless"),
    ;

    companion object {
        fun getValue(value: String?): AuthType? {
            return when (value) {
                CLIENTFUL.value  -> CLIENTFUL
                CLIENTLESS.value -> CLIENTLESS
                else             -> null
            }
        }
    }
}
