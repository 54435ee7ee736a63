/*
 * Lists the screens that navigation breadcrumbs can name when logged.
 */
package com.valdano.cnvideoapp.breadcrumbs

enum class ScreenType {
    REMIX,
    ALL_SHOWS,
    ON_DEMAND,
    SPONSORSHIP,
    SETTINGS,
    FEEDBACK,
    AUTHENTICATION,
    NOTIFY_OD,
    LIKED_OD,
    INTRO,
    STARTUP,
    EDIT_MIX,
}
