/*
 * Maps the production and staging environments to lowercase names; getValue returns null for any
 * other or null string.
 */
package com.valdano.top.auth.model

enum class Environment(val value: String) {
    PRODUCTION("production"),
    STAGING("staging"),
    ;

    companion object {
        fun getValue(value: String?): Environment? {
            return when (value) {
                PRODUCTION.value -> PRODUCTION
                STAGING.value    -> STAGING
                else             -> null
            }
        }
    }
}
