/*
 * Names the three auth events and the string each uses on the bridge. getValue maps a string back
 * to its event and returns null for null or any unknown string.
 */
package com.valdano.top.auth.events

enum class AuthEventType(val value: String) {
    PRESENT_PICKER("presentPicker"),
    PRESENT_REGCODE("presentRegCode"),
    ANALYTICS_EVENT("analyticsEvent");

    companion object {
        fun getValue(value: String?): AuthEventType? {
            return when (value) {
                PRESENT_PICKER.value -> PRESENT_PICKER
                PRESENT_REGCODE.value -> PRESENT_REGCODE
                ANALYTICS_EVENT.value -> ANALYTICS_EVENT
                else -> null
            }
        }
    }
}
