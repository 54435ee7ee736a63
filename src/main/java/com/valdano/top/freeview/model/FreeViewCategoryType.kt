/*
 * Pairs each category type with a two-letter code, and getValue maps a code back to its constant
 * or returns null for unknown input.
 */
package com.valdano.top.freeview.model

enum class FreeViewCategoryType(val value: String) {
    Unknown("UN"),
    General("GN"),
    SessionController("SC");

    companion object {
        fun getValue(value: String?): FreeViewCategoryType? =
            when (value) {
                Unknown.value -> Unknown
                General.value -> General
                SessionController.value -> SessionController
                else -> null
            }
    }
}
