/*
 * Fills the Conviva analytics manager with stream, player and asset details and a set of custom
 * tags just before a video starts. onPreStart casts the inherited analyticsMgr, sets its fields
 * and builds tags from the video, the inherited provider and isAuth. It then lowercases every tag
 * value before handing the map over.
 */
package com.valdano.cnvideoapp.tv.video.analytics

import android.app.Activity
import com.valdano.android.analytics.AnalyticsManager
import com.valdano.android.videoplayer.PlayerManager
import com.valdano.android.videoplayer.analytics.conviva.ConvivaAnalyticsManager
import com.valdano.cnvideoapp.common.video.analytics.ConvivaAnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Video

class ConvivaAnalyticsDelegateImpl constructor(
    activity: Activity,
    customerKey: String,
    gatewayUrl: String,
    private val appName: String
): ConvivaAnalyticsDelegate(activity, customerKey, gatewayUrl, appName) {

    override fun onPreStart(video: Video, manager: PlayerManager) {
        // The cast throws ClassCastException if the inherited manager is of any other type.
        val convivaManager = analyticsMgr as ConvivaAnalyticsManager

        convivaManager.streamType = if (video.type == Video.VideoType.LIVE_STREAM) AnalyticsManager.VideoMode.live else AnalyticsManager.VideoMode.vod
        convivaManager.viewerId = ""
        convivaManager.playerVersion = manager.playerVersion.toLowerCase()
        convivaManager.playerType = manager.playerType.toLowerCase()

        // An episode of show Foo with season 2, item 5 and title Bar gives Foo-S2E5-Bar, stored as
        // foo-s2e5-bar; any other type, or a blank season or item number, gives Foo-Bar.
        val assetName =
            if ((video.type == Video.VideoType.EPISODE) && video.seasonNumber.isNotBlank() && video.seasonItemNumber.isNotBlank()) {
                "${video.showName}-S${video.seasonNumber}E${video.seasonItemNumber}-${video.title}"
            } else {
                "${video.showName}-${video.title}"
            }

        convivaManager.assetName = assetName.toLowerCase()

        // assetName and playerVersion reuse the manager values set above. A provider mvpd of "-1"
        // leaves both affiliate and mvpdId empty.
        val customTags = hashMapOf(
            "assetName" to convivaManager.assetName,
            "c3.player.name" to appName,
            "c3.video.isLive" to convivaManager.streamType.toString(),
            "affiliate" to if (provider.mvpd == "-1") "" else provider.displayName,
            "category" to "animated",
            "channel" to "cartoon",
            "contentId" to video.mediaId,
            "contentType" to if (video.requiresAuth) "preview" else video.type.t,
            "playMode" to if (video.type == Video.VideoType.LIVE_STREAM) {
                "stream"
            } else {
                // This when has no else branch, so any new PlayerContext value must be mapped here
                // before the code compiles.
                when (video.playerContext) {
                    Video.PlayerContext.MIX -> "Mix"
                    Video.PlayerContext.ON_DEMAND -> "OnDemand"
                }
            },
            "streamProtocol" to "HLS",
            "carrier" to "null",
            "connectionType" to getConnectionType(activity),
            "playerVendor" to "TOP",
            "viewerAuthState" to isAuth.toString(),
            "pubDate" to getPubDate(video.pubDate),
            "playerVersion" to convivaManager.playerVersion,
            "appVersion" to "2.0.5-20200305-android",
            "authRequired" to video.requiresAuth.toString(),
            "genre" to "null",
            "mvpdId" to if (provider.mvpd != "-1") provider.mvpd else "",
            "series" to video.showName,
            "site" to "video-site.example",
            "titleId" to video.titleId,
            "videoTitleId" to video.titleId,
            "appName" to appName,
            "seriesTitleId" to video.showId,
            "adobeId" to "ADOBE_ORG_ID_PLACEHOLDER@adobeorg",
            "authState" to isAuth.toString(),
            "cmsName" to "MediaJson")

        // Keys keep their case; a null value stays null instead of becoming text.
        val lowercaseCustomTags = mutableMapOf<String, String?>()

        for ((key, value) in customTags.entries) {
            lowercaseCustomTags[key] = value?.toLowerCase()
        }

        convivaManager.setCustomParameters(lowercaseCustomTags)
    }

    // Keeps only the leading date part (first 10 characters) of the publish date
    private fun getPubDate(oRiPubDate: String): String {
        // Values of 9 characters or fewer, blank ones included, are returned unchanged; a
        // 12-character value is cut to its first 10.
        return if (oRiPubDate.isBlank() || oRiPubDate.length <= 9) oRiPubDate else {
            oRiPubDate.substring(0, 10)
        }
    }
}
