/*
 * SSO permission outcomes; getValue maps a string back and returns null when no value matches.
 */
package com.valdano.top.auth.model

enum class SSOStatus(val value: String) {
    GRANTED("granted"),
    DENIED("denied"),
    ;

    companion object {
        fun getValue(value: String?): SSOStatus? = values().firstOrNull { it.value == value }
    }
}
