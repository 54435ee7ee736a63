package com.valdano.android.analytics

/**
 * Player SDK (com.valdano.android, not in the tree): the base of the playback analytics managers
 * (ConvivaAnalyticsManager, ComScoreAnalyticsManager) that a player holds. Written from its callers:
 * the TV analytics engines only name the type.
 */
abstract class AnalyticsManager
