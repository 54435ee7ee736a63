/*
 * Pairs a limit-ad-tracking flag with an optional advertising identifier.
 */
package com.valdano.top.player.helpers.ads

data class AdTrackingInfo(val isLimitAdTrackingEnabled: Boolean, val id: String?)
