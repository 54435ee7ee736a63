/*
 * Names each auth service by the string in value that it is called under on the bridge. Every name
 * is auth:: followed by the service, such as auth::login for LOGIN, and no two constants share a
 * name.
 */
package com.valdano.top.auth.events

/**
 * The services of the auth block, by their bridge names.
 */
enum class AuthServiceType(val value: String) {
    PREPARE("auth::prepare"),
    FETCH_AUTH_CONTEXT("auth::fetchAuthContext"),
    LOGIN("auth::login"),
    LOGOUT("auth::logout"),
    AUTHORIZE("auth::authorize"),
    PRE_AUTHORIZE("auth::preauthorize"),
    BUILD_IMAGE_URL("auth::buildImageURL"),
    DID_SELECT_PROVIDER("auth::didSelectProvider"),
    CANCEL_AUTHENTICATION("auth::cancelAuthentication"),
    FETCH_SSO_PERMISSIONS("auth::fetchSSOPermissions"),
    FETCH_METADATA("auth::fetchMetadata"),
    FETCH_USER_METADATA("auth::fetchUserMetadata"),
}
