/*
 * Declares string keys shared across the package, integer codes for activities and pager pages,
 * and a back-press extension for ViewPager2. The page constants are the pager positions that the
 * extension compares against and writes to currentItem. The extension lets a caller try the pager
 * before falling back to its own back handling.
 */
package com.valdano.cnvideoapp.top

import androidx.viewpager2.widget.ViewPager2

const val BROADCAST_MAIN_VP_SCROLLED = "broadcastMainVpScrolled"
const val BROADCAST_POSITION_OFFSET_KEY = "broadcastPositionOffsetKey"
const val BROADCAST_DEEPLINK = "deepLinkBroadcast"
const val LIKE_NOTIFICATION_DIALOG = "likeNotificationDialog"
const val FEEDBACK_DIALOG = "feedbackDialog"
const val SETTINGS_DIALOG = "settingsDialog"
const val PRIVACY_DIALOG = "privacyDialog"
const val DEBUG_MENU = "debugMenu"
const val LOGIN_DIALOG = "loginDialog"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_ENABLED_NOTIFICATIONS_KEY"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_IS_LIKE_KEY"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_NAME = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_NAME"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_ID"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CATEGORY = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CATEGORY"
const val SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL = "SHOW_VIDEO_LIST_LIKE_NOTIFICATION_SHOW_CHARACTER_IMG_URL"
const val DIALOG_LIKE_NOTIFICATION_INTENT = "DIALOG_LIKE_NOTIFICATION_INTENT"
/**
 * These three activity codes are distinct integers, so a stored or passed code can be compared to
 * tell them apart.
 */
const val STARTUP_ACTIVITY = 0
const val APP_ACTIVITY = 1
const val LOGIN_DIALOG_ACTIVITY = 2
const val LIKE_NOTIFICATION_INTENT = "LIKE_NOTIFICATION_INTENT"
/**
 * These page indices are ViewPager2 positions, matched against currentItem below.
 */
const val MIX_PAGE = 0
const val NAV_PAGE = 1
const val OD_PAGE = 2
const val GAME_PAGE = 3

/**
 * Returns true when back is consumed. Game goes back to nav. Mix, nav and on-demand return false
 * for the caller to handle.
 */
internal fun ViewPager2.onBackPressed(): Boolean {
    when(currentItem) {
        // Setting currentItem moves the pager, for example from position 3 to 1.
        GAME_PAGE -> currentItem = NAV_PAGE
        else -> return false
    }
    // Reached only after the game branch has switched pages, so only that case reports back as
    // consumed.
    return true
}
