package com.valdano.cnvideoapp.domain.entities.tv

/**
 * Private keys are visible only in this file.
 */
private const val BUSINESS_UNIT = "business_unit"
private const val BROADCAST_FRANCHISE_KEY = "broadcast_franchise"
private const val SUPERFRANCHISE = "superfranchise"
/**
 * This value contains a space, unlike the other values.
 */
private const val MULTI_IP = "multi ip"
private const val DISPLAY_LAYOUT_KEY = "display_layout"
private const val EVENT_INTERACTION_KEY = "interactions"
private const val EVENT_PAGEVIEW_KEY = "eventpageview"
private const val EVENT_EVENT_INTERACTION_KEY = "eventinteraction"
private const val PAGE_NAME_PREFIX = "ctn:watchcn:"
private const val EVENT_INTERACTION_LOCATION_KEY ="interaction_location"
/**
 * Public page paths start with a slash, while PAGE_NAME_PREFIX ends with a colon.
 */
const val PAGENAME_MOVIES = "/movies/main"
const val PAGENAME_MUSIC = "/musicvideos/main"
const val PAGENAME_NFY = "/nfy/playlist"
const val PAGENAME_UNLOCKED = "/unlockedepisodes/main"
