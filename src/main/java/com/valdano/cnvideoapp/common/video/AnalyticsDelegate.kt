package com.valdano.cnvideoapp.common.video

import com.valdano.android.analytics.AnalyticsManager
import com.valdano.android.videoplayer.PlayerManager
import app.model.Video

/**
 * Basic responsibilities of an analytics manager attached to a player; callers invoke some or all
 * of these at the appropriate time.
 */
abstract class AnalyticsDelegate {
    enum class AnalyticsType {
        CONVIVA,
        HEARTBEATS,
        COMSCORE
    }
    /**
     * Subclasses must assign this in their init block; attach or detach before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var analyticsMgr:AnalyticsManager

    /* Clean Up resources*/
    abstract fun destroy()

    /* Called when the video is successfully streaming*/
    abstract fun onStart(video: Video)

    /* Called when the video prepares
       gives you an opportunity to add/modify custom params*/
    abstract fun onPreStart(video: Video, manager: PlayerManager)

    /* Called when the video completes playing to the end*/
    abstract fun onComplete()

    /**
     * Hands the subclass's manager to the player so it receives playback callbacks until detach
     * removes it.
     */
    open fun attach(manager: PlayerManager) {
        manager.addAnalyticsManager(analyticsMgr)
    }

    open fun detach(manager: PlayerManager) {
        manager.removeAnalyticsManager(analyticsMgr)
    }
}
