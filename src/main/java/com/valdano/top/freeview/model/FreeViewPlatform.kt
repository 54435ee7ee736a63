/*
 * Pairs each platform with a two-digit code, which forms the second part of
 * FreeViewError.fullCode. getValue resolves a code back to its constant.
 */
package com.valdano.top.freeview.model

enum class FreeViewPlatform(val value: String) {
    Unknown("00"),
    Web("01"),
    IOS("02"),
    Android("03"),
    ReactNative("04");

    companion object {
        /**
         * A code without its leading zero, such as "3", returns null.
         */
        fun getValue(value: String?): FreeViewPlatform? {
            return when (value) {
                Unknown.value -> Unknown
                Web.value -> Web
                IOS.value -> IOS
                Android.value -> Android
                ReactNative.value -> ReactNative
                else -> null
            }
        }
    }
}
