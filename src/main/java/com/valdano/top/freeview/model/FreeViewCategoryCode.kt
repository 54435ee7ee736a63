/*
 * Gives each error category a fixed three-character code. getValue reverses the mapping and
 * returns null for null or unknown codes rather than throwing.
 */
package com.valdano.top.freeview.model

enum class FreeViewCategoryCode(val value: String) {
    Unspecified("___"),
    NetworkRequestFailure("000"),
    BackendFailure("001"),
    NexusInitFailure("002"),
    TargetFailure("003"),
    SessionUnavailable("102");

    companion object {
        /**
         * Matches on the code string, not the constant name, so "001" gives BackendFailure.
         */
        fun getValue(value: String?): FreeViewCategoryCode? =
            when (value) {
                Unspecified.value -> Unspecified
                NetworkRequestFailure.value -> NetworkRequestFailure
                BackendFailure.value -> BackendFailure
                NexusInitFailure.value -> NexusInitFailure
                TargetFailure.value -> TargetFailure
                SessionUnavailable.value -> SessionUnavailable
                else -> null
            }
    }
}
