/*
 * Enumerates source domains, each with a serializable two-letter code.
 */
package com.valdano.top.auth.model

import java.io.Serializable

enum class Domain(val value: String) : Serializable {
    UNKNOWN("UN"),
    TARGET("TA"),
    SHARED("SH"),
    NATIVE_SERVICE("NS"),
    NEXUS("NX"),
    ADOBE("AE"),
    RUNTIME("RT"),
    ;

    companion object {
        /**
         * Never returns null: null or any unlisted code, including "UN" itself, maps to UNKNOWN
         * through the else branch.
         */
        fun getValue(value: String?): Domain {
            return when (value) {
                TARGET.value  -> TARGET
                SHARED.value   -> SHARED
                NATIVE_SERVICE.value -> NATIVE_SERVICE
                NEXUS.value   -> NEXUS
                ADOBE.value   -> ADOBE
                RUNTIME.value   -> RUNTIME
                else          -> UNKNOWN
            }
        }
    }
}
