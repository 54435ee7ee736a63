/*
 * Private top-level string constants, visible only inside this file, that name analytics pages,
 * event keys and event parameters. Every _SUFFIX value begins with "/", and several share the
 * "/nfy/" segment. Because each value is a separate literal, editing one never changes another,
 * even where two hold the same or overlapping text.
 */
package com.valdano.cnvideoapp.domain.entities

private const val PAGE_NAME_PREFIX = "ctn:watchcn:"
private const val SHOW_SUFFIX = "/show"
private const val NAV_SUFFIX = "/nav"
private const val MIX_SUFFIX = "/mix"
private const val NFY_PLAYLIST_REMIX_SUFFIX = "/nfy/lander"
private const val MAIN_CONTENT_REMIX_SUFFIX = "/nfy/overlay"
/**
 * This is the only suffix that ends in "/", so text appended to it follows straight after the
 * slash.
 */
private const val NFY_SHOW_PLAYLIST_REMIX_SUFFIX = "/nfy/showheader/"
private const val INTRO_SELECTOR_SUFFIX = "/introselector"
private const val INTERSTITIAL_SUFFIX = "/nfy/interstial"

/**
 * Repeats the text of MAIN_CONTENT_REMIX_SUFFIX ("/nfy/overlay") plus "/onboarding" as its own
 * literal rather than building on that constant.
 */
private const val INTRO_SELECTOR_REMIX_SUFFIX = "/nfy/overlay/onboarding"
private const val TERMS_AND_CONDIOTIONS_REMIX_SUFFIX = "/intro/overlay/termsandconditions"

private const val EVENT_VIDEO_PROGRESS = "event_videoprogress"
private const val EVENT_TVE_LOGIN_KEY = "eventtvelogin"
private const val EVENT_PAGE_VIEW_KEY = "eventpageview"
private const val EVENT_INTERACTION_KEY = "eventinteraction"
private const val INTERSTITIAL_KEY = "interstitial"

private const val SUPER_FRANCHISE = "superfranchise"
private const val NAV_INTERACTION = "nav_interaction"
/**
 * Written as "event_" plus the text of NAV_INTERACTION. EVENT_FAVORITE_ADD and
 * EVENT_FAVORITE_REMOVED follow the same pattern with their favorite_ values.
 */
private const val EVENT_NAV = "event_nav_interaction"
private const val EVENT_TOOL_TIP_VIEW = "event_tool_tip_view"
private const val EVENT_REMINDER_VIEW = "event_reminder_view"
private const val EVENT_REMINDER_CLICK = "event_reminder_click"
private const val EVENT_USER_FAVORITES = "event_user_favorites"
private const val EVENT_VIDEO_START = "event_videostart"
private const val EVENT_INTERSTITIAL = "event_interstitial"
private const val EVENT_VIDEO_COMPLETED = "event_videocomplete"
private const val EVENT_VIDEO_AUTO_START = "event_videoautostart"
private const val VIDEO_ID: String = "video_id"
private const val FAVORITE_ADD: String = "favorite_add"
private const val FAVORITE_REMOVED: String = "favorite_removed"
private const val EVENT_FAVORITE_ADD: String = "event_favorite_add"
private const val EVENT_FAVORITE_REMOVED: String = "event_favorite_removed"
private const val BROADCAST_FRANCHISE: String = "broadcast_franchise"
/**
 * Holds the same text as BROADCAST_FRANCHISE, just as SUPERFRANCHISE does with SUPER_FRANCHISE.
 */
private const val BROADCAST_FRANCHISE_KEY: String = "broadcast_franchise"
private const val CONTENT_TYPE_LEVEL_2: String = "content_type_level2"
private const val BUSINESS_UNIT: String = "business_unit"
private const val SUPERFRANCHISE: String = "superfranchise"
private const val VIDEO_TYPE: String = "video_type"
private const val REQUIRES_AUTH: String = "auth_required"
private const val VIDEO_TITLE: String = "videotitle"
private const val DISPLAY_LAYOUT = "display_layout"
private const val INTERACTION_LOCATION = "interaction_location"
private const val EDITORIAL_SLOT = "editorialslot"
private const val VIDEO_DURATION = "videoduration"
