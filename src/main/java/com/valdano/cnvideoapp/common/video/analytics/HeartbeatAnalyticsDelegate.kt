/*
 * Abstract base that tracks playback through a HeartBeatManager, with subclasses supplying
 * per-video context data and media info. Construction builds the heartbeat config from the
 * tracking server and app version. onPreStart starts a session with the subclass data, and
 * onComplete and destroy forward to the manager.
 */
package com.valdano.cnvideoapp.common.video.analytics

import com.adobe.primetime.va.simple.MediaHeartbeatConfig
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.cnvideoapp.analytics.HeartBeatManager
import com.valdano.cnvideoapp.common.video.AnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Video

abstract class HeartbeatAnalyticsDelegate(heartbeatSslTrackingServer:String, appVersion:String):AnalyticsDelegate() {

    init {
        val analyticsConfig = MediaHeartbeatConfig()
        analyticsConfig.trackingServer = heartbeatSslTrackingServer
        analyticsConfig.channel = "cartoonnetwork"
        analyticsConfig.appVersion = appVersion
        // Stored in the inherited analyticsMgr, so the casts below succeed as long as nothing
        // reassigns it.
        analyticsMgr = HeartBeatManager(analyticsConfig)
    }



    override fun destroy() {
        (analyticsMgr as HeartBeatManager).destroy()
    }

    override fun onComplete() {
        (analyticsMgr as HeartBeatManager).complete()
    }

    override fun onStart(video: Video) {
    }

    override fun onPreStart(video:Video, manager:PlayerManager) {
        (analyticsMgr as HeartBeatManager).start(getContextData(video),getMediaInfo(video))
    }

    var mvpd:String = ""
    var adobeHashId:String = ""
    var favoriteShows:String = ""

    abstract fun getContextData(video:Video): Map<String, String>

    abstract fun getMediaInfo(video:Video): HashMap<String, Any>

}
