/*
 * Pairs each environment with a lowercase name and resolves names back to constants.
 */
package com.valdano.top.freeview.model

enum class FreeViewEnvironment(val value: String) {
    REF("ref"),
    ITE("ite"),
    PROD("prod");

    companion object {
        /**
         * Only an exact match counts, so "PROD" or null returns null.
         */
        fun getValue(value: String?): FreeViewEnvironment? {
            return when (value) {
                REF.value -> REF
                ITE.value -> ITE
                PROD.value -> PROD
                else -> null
            }
        }
    }
}
