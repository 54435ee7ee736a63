/*
 * Pairs each domain with a two-letter code and resolves codes back to constants.
 */
package com.valdano.top.freeview.model

enum class FreeViewDomain(val value: String) {
    Unknown("UN"),
    Nexus("NX"),
    Target("TA"),
    Shared("SH"),
    NativeService("NS");

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or an unlisted code such as "nx" yields
         * null rather than Unknown.
         */
        fun getValue(value: String?): FreeViewDomain? {
            return when (value) {
                Unknown.value -> Unknown
                Nexus.value -> Nexus
                Target.value -> Target
                Shared.value -> Shared
                NativeService.value -> NativeService
                else -> null
            }
        }
    }
}
