/*
 * Supplies Adobe media heartbeat tracking with the media object and context data for a video.
 * getMediaInfo passes title, id and duration in seconds with the type vod. getContextData picks a
 * section and subsection from the video's analytics flags and derives the page name and playback
 * location from them. It returns these with auth, content, timing and title fields, using mvpd and
 * adobeHashId from the inherited delegate.
 */
package com.valdano.cnvideoapp.tv.video.analytics

import com.adobe.mobile.Config
import com.adobe.primetime.va.simple.MediaHeartbeat
import com.adobe.primetime.va.simple.MediaObject
import com.valdano.cnvideoapp.common.video.analytics.HeartbeatAnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Video
import java.util.concurrent.TimeUnit

class HeartbeatAnalyticsDelegateImpl(
    heartbeatSslTrackingServer: String,
    appVersion: String,
    val platformType: String
): HeartbeatAnalyticsDelegate(heartbeatSslTrackingServer, appVersion) {

    override fun getMediaInfo(video: Video): MediaObject {
        return MediaHeartbeat.createMediaObject(
            video.title,
            video.mediaId,
            video.durationInMillis.toDouble() / 1000,
            "vod"
        )
    }

    override fun getContextData(video: Video): MutableMap<String, String> {
        val albumTitle: String
        val trackName: String

        // Branch order matters: a video flagged both as from NfY and as a multiproperty collection
        // takes the nfy branch.
        when {
            video.analyticsProperties.isFromNfY -> {
                albumTitle = "nfy"
                trackName = "playlist"
            }
            video.analyticsProperties.isMultipropertyCollection -> {
                albumTitle = video.showName
                trackName = "main"
            }
            else -> {
                albumTitle = "show"
                trackName = "show details:" + video.showName
            }
        }

        // For a plain show named Foo this grows to ctn:watchcn:/show/show details:Foo/foo, since
        // the check below adds the lowercased show name only in the else case. The nfy and
        // collection cases end at the track name.
        var pageName = "ctn:watchcn" + ":/" + albumTitle + "/" + trackName

        if (!video.analyticsProperties.isFromNfY && !video.analyticsProperties.isMultipropertyCollection) {
            pageName += "/" + video.showName.toLowerCase()
        }

        return mutableMapOf(
            "app_name" to "app:watchcn_$platformType",
            "business_unit" to "ctn",
            "sdk_version" to Config.getVersion() + ":2.0.5-20200305-android:1901182602",
            "mvpd" to (if (mvpd.isNotBlank()) mvpd else "no mvpd set"),
            "adobe_hashid" to (if (adobeHashId.isNotBlank()) adobeHashId else "no mvpd set"),
            "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication",
            "broadcast_franchise" to if (video.originalSeriesName.isNotBlank()) video.originalSeriesName.toLowerCase() else video.showName.toLowerCase(),
            "ctl2_content_type" to video.ctl2ContentType,
            "ctl2_tve" to video.ctl2Tve,
            "ctl2_format" to video.ctl2Format,
            "ctl2_mode" to video.ctl2Mode,
            "ctl2_video_type" to video.ctl2VideoType,
            "dayssinceair" to TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - video.pubDateMiliSeconds).toString(),
            "editorialslot" to "noneditorial",
            "pagename" to pageName,
            "playback_location" to albumTitle + ":" + trackName,
            "playback_method" to if (video.analyticsProperties.isAutoPlay) "autoplay" else "standard",
            "playback_state" to if (video.analyticsProperties.isStateBasedPlay) "state based" else "standard",
            "playback_playlist" to video.analyticsProperties.headerTitle.toLowerCase(),
            "section" to albumTitle,
            "subsection" to trackName,
            "video_type" to video.type.analyticsType,
            "video_id" to video.id,
            "video_title" to (video.showName.toLowerCase()).toString() + ":" + video.title.toLowerCase(),
            "superfranchise" to "no value set"
        )
    }
}
