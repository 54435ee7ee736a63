package com.valdano.top.auth.model

import java.io.Serializable

/** A representation of platforms on which error can occur.
 * @property value The value of the platform code.
 */
@Suppress("MemberVisibilityCanBePrivate")
enum class Platform(val value: String) : Serializable {
    /** Unknown platform */
    UNKNOWN("00"),
    /** Website */
    WEB("01"),
    /** iOS platform */
    IOS("02"),
    /** Android platform */
    ANDROID("03"),
    /** React Native platform */
    REACT_NATIVE("04");
    companion object {
        /**
         * Only exact two-digit codes match, so null, "00" and any other string return UNKNOWN. The
         * match is on value, not enum name, so "ANDROID" also yields UNKNOWN.
         */
        fun getValue(value: String?): Platform = when (value) {
            ANDROID.value -> ANDROID
            IOS.value -> IOS
            REACT_NATIVE.value -> REACT_NATIVE
            WEB.value -> WEB
            else -> UNKNOWN
        }
    }
}
