/*
 * Holds the store URL prefixes and the debug package suffix that FeedbackItsGreatController
 * combines into rating links.
 */
@file:JvmName("FeedbackItsGreatControllerKt")

package com.valdano.cnvideoapp.remix.legacy.feedback

const val APP_MARKET_URL = "market://details?id="

const val APP_STORE_URL = "http://play.google.com/store/apps/details?id="

const val DEBUG_SUFFIX = ".debug"
