package com.valdano.android.videoplayer

import com.valdano.android.analytics.AnalyticsManager
import com.valdano.top.player.utils.PlayerVersion

/**
 * Player SDK (com.valdano.android, not in the tree): the base of the SDK's player managers
 * (ExoPlayer2OkHttpManager). Written from its callers: the analytics delegates attach their
 * managers to it; the TV plays through the top player, so the version it reports is that player's.
 */
abstract class PlayerManager {
    /** The analytics managers told about this player's playback, in the order they were added. */
    val analyticsManagers = mutableListOf<AnalyticsManager>()

    fun addAnalyticsManager(manager: AnalyticsManager) {
        analyticsManagers.add(manager)
    }

    fun removeAnalyticsManager(manager: AnalyticsManager) {
        analyticsManagers.remove(manager)
    }

    companion object {
        @JvmStatic
        fun getVersionName(): String = PlayerVersion.libVersion
    }
}
