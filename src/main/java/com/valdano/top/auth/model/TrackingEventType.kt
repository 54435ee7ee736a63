/*
 * Tracking event kinds, each paired with its string value, including an UNSUPPORTED kind.
 */
package com.valdano.top.auth.model

enum class TrackingEventType(val value: String) {
    AUTHENTICATION_DETECTION("authenticationDetection"),
    AUTHORIZATION_DETECTION("authorizationDetection"),
    MVPD_SELECTION("mvpdSelection"),
    UNSUPPORTED("unsupported"),
}
