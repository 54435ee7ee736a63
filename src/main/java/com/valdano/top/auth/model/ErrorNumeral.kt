package com.valdano.top.auth.model

import java.io.Serializable

/** A representation of the numeric codes in the final position of an error code.
 * @property value The value of the error code number.
 */
@Suppress("MemberVisibilityCanBePrivate")
enum class ErrorNumeral(val value: String) : Serializable {
    /** Default value placeholder */
    UNSPECIFIED("0000"),
    /** The MVPD configuration request failed */
    MVPD_CONFIG_REQUEST_FAILURE("0100"),
    /** MVPD configuration response has some unexpected data */
    MVPD_CONFIG_RESPONSE_FAILURE("0101"),
    /** Provider was not found in MVPD configuration response */
    MVPD_CONFIG_PROVIDER_NOT_FOUND("0102"),
    /** Image URL cannot be parsed */
    UNPARSEABLE_IMAGE_URL("0111"),
    /** Image URL is not reachable */
    UNREACHABLE_IMAGE_URL("0112"),
    /** Image URL is not qualified */
    UNQUALIFIED_IMAGE_URL("0113"),
    /** Adobe Pass initialization issue */
    ADOBE_INITIALIZATION_FAILURE("0200"),
    /** Setting the requestor failed */
    ADOBE_SET_REQUESTOR_FAILURE("0201"),
    /** Error in one of the Adobe Pass authentication methods */
    ADOBE_AUTHENTICATION_FAILURE("0202"),
    /** Error in one of the Adobe Pass logout methods */
    ADOBE_LOGOUT_FAILURE("0203"),
    /** Authorization response data was missing */
    ADOBE_AUTHORIZATION_MISSING_DATA("0207"),
    /** Authorization response data was invalid */
    ADOBE_AUTHORIZATION_INVALID_DATA("0208"),
    /** Call made outside of the authentication flow */
    CALL_OUTSIDE_OF_AUTHENTICATION_FLOW("0400"),
    /** Call made outside the context of an authenticated provider */
    NOT_AUTHENTICATED("0401"),
    /** Authenticated with an MVPD through the device system settings */
    AUTHENTICATED_IN_SYSTEM_SETTINGS("0402"),
    /** Authentication timed out */
    AUTHENTICATION_TIMEOUT("0403"),
    /** Single Sign On is unavailable in the simulator */
    SSO_UNAVAILABLE_IN_SIMULATOR("0410"),
    /** Provider does not support Single Sign On */
    SSO_UNSUPPORTED_BY_PROVIDER("0411"),
    /** Not authorized */
    NOT_AUTHORIZED("0501"),
    /** Internal failure */
    INTERNAL_FAILURE("0900"),
    /** Dynamic cast failure. */
    TYPE_ERROR("0901"),
    /** The bridge is closed */
    BRIDGE_CLOSED("0902");
    /**
     * Codes fall in ranges by their first two digits: 01 for MVPD configuration and images, 02 for
     * Adobe Pass, 04 for authentication and SSO, 05 for authorization, and 09 for internal and
     * bridge failures.
     */
    companion object {
        /**
         * Matches the exact four-character string, so "100" or " 0100" are not recognized.
         * UNSPECIFIED has no branch of its own: null, "0000" and any unknown string all land in
         * else. An entry added to the enum but not listed here will be read back as UNSPECIFIED.
         */
        fun getValue(value: String?): ErrorNumeral = when (value) {
            MVPD_CONFIG_REQUEST_FAILURE.value -> MVPD_CONFIG_REQUEST_FAILURE
            MVPD_CONFIG_RESPONSE_FAILURE.value -> MVPD_CONFIG_RESPONSE_FAILURE
            MVPD_CONFIG_PROVIDER_NOT_FOUND.value -> MVPD_CONFIG_PROVIDER_NOT_FOUND
            UNPARSEABLE_IMAGE_URL.value -> UNPARSEABLE_IMAGE_URL
            UNREACHABLE_IMAGE_URL.value -> UNREACHABLE_IMAGE_URL
            UNQUALIFIED_IMAGE_URL.value -> UNQUALIFIED_IMAGE_URL
            ADOBE_INITIALIZATION_FAILURE.value -> ADOBE_INITIALIZATION_FAILURE
            ADOBE_SET_REQUESTOR_FAILURE.value -> ADOBE_SET_REQUESTOR_FAILURE
            ADOBE_AUTHENTICATION_FAILURE.value -> ADOBE_AUTHENTICATION_FAILURE
            ADOBE_LOGOUT_FAILURE.value -> ADOBE_LOGOUT_FAILURE
            ADOBE_AUTHORIZATION_MISSING_DATA.value -> ADOBE_AUTHORIZATION_MISSING_DATA
            ADOBE_AUTHORIZATION_INVALID_DATA.value -> ADOBE_AUTHORIZATION_INVALID_DATA
            CALL_OUTSIDE_OF_AUTHENTICATION_FLOW.value -> CALL_OUTSIDE_OF_AUTHENTICATION_FLOW
            NOT_AUTHENTICATED.value -> NOT_AUTHENTICATED
            AUTHENTICATED_IN_SYSTEM_SETTINGS.value -> AUTHENTICATED_IN_SYSTEM_SETTINGS
            AUTHENTICATION_TIMEOUT.value -> AUTHENTICATION_TIMEOUT
            SSO_UNAVAILABLE_IN_SIMULATOR.value -> SSO_UNAVAILABLE_IN_SIMULATOR
            SSO_UNSUPPORTED_BY_PROVIDER.value -> SSO_UNSUPPORTED_BY_PROVIDER
            NOT_AUTHORIZED.value -> NOT_AUTHORIZED
            INTERNAL_FAILURE.value -> INTERNAL_FAILURE
            TYPE_ERROR.value -> TYPE_ERROR
            BRIDGE_CLOSED.value -> BRIDGE_CLOSED
            else -> UNSPECIFIED
        }
    }
}
