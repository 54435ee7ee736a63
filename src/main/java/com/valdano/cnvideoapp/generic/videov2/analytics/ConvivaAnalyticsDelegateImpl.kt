/*
 * Fills in Conviva session metadata before each playback starts. It sets the stream type from the
 * player manager's class and builds a lowercase asset name from the video. It then sends a tag map
 * built from the video, the provider, the device network and the auth state. The Adobe Experience
 * Cloud id is requested once, at construction, and is only read later in onPreStart.
 */
package com.valdano.cnvideoapp.generic.videov2.analytics

import android.app.Activity
import com.adobe.marketing.mobile.Identity
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.android.videoplayer.adobe.AdobePlayerManager
import com.valdano.android.videoplayer.analytics.conviva.ConvivaAnalyticsManager
import com.valdano.cnvideoapp.common.video.analytics.ConvivaAnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.Video.PlayerContext.MIX
import com.valdano.cnvideoapp.domain.entities.Video.PlayerContext.ON_DEMAND
import com.valdano.cnvideoapp.domain.entities.Video.VideoType.EPISODE
import com.valdano.cnvideoapp.domain.entities.Video.VideoType.LIVE_STREAM

class ConvivaAnalyticsDelegateImpl(
    activity: Activity,
    customerKey: String,
    gatewayUrl: String,
    private val appName: String
) : ConvivaAnalyticsDelegate(activity, customerKey, gatewayUrl, appName) {

    /**
     * Assigned only inside the asynchronous callback started in init. onPreStart reports an empty
     * id if the callback has not run before playback starts.
     */
    lateinit var adobeExperienceCloudId : String

    init {
        // The lambda stores the id whenever the identity SDK answers, and construction does not
        // wait for it.
        Identity.getExperienceCloudId { adobeExperienceCloudId = it }
    }

    /**
     * The inherited analyticsMgr is cast to ConvivaAnalyticsManager, so a manager of any other
     * type makes this method throw ClassCastException.
     */
    override fun onPreStart(video: Video, manager: PlayerManager) {
        val analyticsMgr = analyticsMgr as ConvivaAnalyticsManager
        // The stream type comes from the player manager's class, not from video.type: an
        // AdobePlayerManager means live, and any other manager means vod.
        analyticsMgr.setStreamType(if (manager is AdobePlayerManager) AnalyticsManager.VideoMode.live else AnalyticsManager.VideoMode.vod)
        analyticsMgr.setViewerId("")
        analyticsMgr.setPlayerVersion(manager.playerVersion.toLowerCase())
        analyticsMgr.setPlayerType(manager.playerType.toLowerCase())
        // Live streams use streamTitle alone. For an EPISODE with showName "Show", seasonNumber
        // "2", seasonItemNumber "5" and title "Pilot", the result is "show-s2e5-pilot". Other
        // types, or episodes with a blank season field, give "show-pilot".
        val assetName = when (video.type) {
            LIVE_STREAM -> video.streamTitle
            else -> when {
                video.type == EPISODE && video.seasonNumber.isNotBlank() && video.seasonItemNumber.isNotBlank() -> "${video.showName}-S${video.seasonNumber}E${video.seasonItemNumber}-${video.title}"
                else -> "${video.showName}-${video.title}"
            }
        }.toLowerCase()
        analyticsMgr.setAssetName(assetName)
        // hashMapOf keeps the last value for a repeated key, so the second "affiliate" entry wins:
        // "no mpvd set" when mvpd is "-1", otherwise the provider's display name. playMode has no
        // else branch, so it compiles only while MIX and ON_DEMAND cover every PlayerContext.
        val customParameters = hashMapOf(
            "affiliate" to if (provider.mvpd != "-1") provider.displayName else "",
            "category" to "animated",
            "channel" to "cartoon",
            "contentId" to (if (video.type == LIVE_STREAM) video.channel.toString() else video.mediaId),
            "contentType" to when (video.requiresAuth) {
                // Any video that requires auth is tagged "preview", whatever its type.
                true -> "preview"
                false -> video.type.t
            },
            "playMode" to (if (video.type == LIVE_STREAM) "stream" else when (video.playerContext) { MIX -> "nfy" ; ON_DEMAND -> "ondemand" }),
            "streamProtocol" to "hls",
            "carrier" to activity.getCarrier(),
            "connectionType" to activity.getConnectionType(),
            "pubDate" to video.pubDate,
            "playerVersion" to analyticsMgr.playerVersion,
            "appVersion" to "3.9.17-20220125".toLowerCase(),
            "authRequired" to video.requiresAuth.toString(),
            "affiliate" to if (provider.mvpd == "-1") "no mpvd set" else provider.displayName,
            "mvpdId" to if (provider.mvpd != "-1") provider.mvpd else "no mpvd set",
            "series" to video.showName.toLowerCase(),
            "site" to "cartoonnetwork.com",
            "titleId" to video.titleId,
            "videoTitleId" to video.titleId,
            "appName" to appName,
            "seriesTitleId" to video.showId.toLowerCase(),
            "adobeId" to if (::adobeExperienceCloudId.isInitialized) adobeExperienceCloudId else "",
            "authState" to isAuth.toString().toUpperCase(),
            "cmsName" to "MediaJson".toLowerCase(),
            "cdnName" to "akamai",
            "genre" to "entertainment",
            "serviceName" to "akamaihls"
        )
        // The tag map is sent after every other setter has run.
        analyticsMgr.setCustomParameters(customParameters)
    }
}
