/*
 * Gives Adobe media tracking a media object and a context-data map for each video. getMediaInfo
 * reports live streams by channel and other videos by mediaId. getContextData first builds the
 * keys shared by all videos. It then adds keys for one of three cases: live stream, on-demand
 * video, or the rest, which are tagged as nfy playlists. mvpd and adobeHashId are read from the
 * inherited delegate at call time.
 */
package com.valdano.cnvideoapp.generic.videov2.analytics

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.valdano.cnvideoapp.common.video.analytics.HeartbeatAnalyticsDelegate
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.Video.VideoType.LIVE_STREAM
import com.valdano.cnvideoapp.domain.manager.ApptimizeManager
import java.util.concurrent.TimeUnit

class HeartbeatAnalyticsDelegateImpl(
    heartbeatSslTrackingServer: String,
    appVersion: String
) : HeartbeatAnalyticsDelegate(heartbeatSslTrackingServer, appVersion) {

    override fun getMediaInfo(video: Video): HashMap<String, Any> = when (video.type) {
        // Live streams get a fixed length of 86400 and the "live" stream type. Other videos
        // convert milliseconds to seconds, so 90000 ms becomes 90.0.
        LIVE_STREAM -> Media.createMediaObject("stream:${video.showName}", video.channel, 86400.toDouble(), "live", Media.MediaType.Video)
        else -> Media.createMediaObject(video.title, video.mediaId, video.durationInMillis.toDouble().div(1000), "vod", Media.MediaType.Video)
    }

    /**
     * The base map is mutable so the also block can add keys to it. A blank mvpd and a blank hash
     * id both report "no mvpd set".
     */
    override fun getContextData(video: Video): Map<String, String> = mutableMapOf(
        "app_name" to "app:watchcn_android",
        "business_unit" to Show.ShowCategory.getBusinessUnit(video.showCategory),
        "sdk_version" to "${MobileCore.extensionVersion()}:3.9.17-20220125:320171110",
        "mvpd" to if (mvpd.isBlank()) "no mvpd set" else mvpd,
        "adobe_hashid" to if (adobeHashId.isBlank()) "no mvpd set" else adobeHashId,
        "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication",
        "broadcast_franchise" to video.showName.toLowerCase(),
        "content_type_level_2" to video.analyticsContentType,
        "video_type" to video.type.analyticsType,
        "playback_playlist" to video.analyticsProperties.headerTitle.toLowerCase()
    ).also { contextData ->
        when (video.type) {
            // Live streams take video_id from the channel and always report playback_state
            // "standard". They never get dayssinceair, list3 or the apptimize keys.
            LIVE_STREAM -> {
                // With showName "Foo" coming from recommendations, this gives "show
                // details:recommendations:Foo". The show name keeps its case here but is
                // lowercased in pagename and video_title.
                val detailsLocation = "show details:${when (video.analyticsProperties.isFromRecommended) {
                    true -> "recommendations:${video.showName}"
                    else -> "main:${video.showName}"
                }}"
                contextData.putAll(mutableMapOf(
                    "pagename" to "ctn:watchcn:/stream/${video.showName.toLowerCase()}",
                    "playback_location" to "show details:$detailsLocation",
                    "playback_method" to if (video.analyticsProperties.isAutoPlay) "autoplay" else "standard",
                    "playback_state" to "standard",
                    "video_id" to video.channel.toString(),
                    "video_title" to "${video.showName.toLowerCase()}:${video.streamTitle.toLowerCase()}",
                    "superfranchise" to "no value set",
                    "editorialslot" to "noneditorial",
                    "section" to "show details",
                    "subsection" to detailsLocation
                    ))
            }
            else -> {
                // The apptimize ids and names are read from ApptimizeManager's shared state when
                // this runs, so they reflect the experiments loaded at that moment.
                contextData.putAll(mutableMapOf(
                    "playback_method" to if (video.analyticsProperties.isAutoPlay) "autoplay" else "standard",
                    "playback_state" to if (video.analyticsProperties.isStateBasedPlay) "state based" else "standard",
                    "list3" to getFavoriteShows(),
                    "video_id" to video.id,
                    "video_title" to "${video.showName.toLowerCase()}:${video.title.toLowerCase()}",
                    "apptimize_ids" to ApptimizeManager.apptimizeIds,
                    "apptimize_names" to ApptimizeManager.apptimizeNames
                ))
                // isOnDemand is checked first. Every other non-live video falls to the nfy branch,
                // whatever its other flags are.
                when {
                    video.analyticsProperties.isOnDemand -> {
                        val detailsLocation = "show details:${when (video.analyticsProperties.isFromRecommended) {
                            true -> "recommendations:${video.showName}"
                            else -> "main:${video.showName}"
                        }}"
                        // dayssinceair counts whole days since pubDateMiliSeconds, truncated: a
                        // video published 36 hours ago reports "1". Unlike the live branch,
                        // pagename here keeps the show name's case.
                        contextData.putAll(mutableMapOf(
                            "pagename" to when (video.analyticsProperties.isFromRecommended) {
                                true -> "ctn:watchcn:/recommendations/${video.showName}"
                                else -> "ctn:watchcn:/show/${video.showName}"
                            },
                            "dayssinceair" to TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - video.pubDateMiliSeconds).toString(),
                            "playback_location" to "show details:$detailsLocation",
                            "section" to "show details",
                            "subsection" to detailsLocation
                        ))
                    } else -> {
                        // isFromNfY picks both the subsection ("lander" or "show header") and the
                        // pagename (main or show playlist), and the subsection is also reused in
                        // playback_location.
                        val subsection = if (video.analyticsProperties.isFromNfY) "lander" else "show header"
                        contextData.putAll(mutableMapOf(
                            "pagename" to when (video.analyticsProperties.isFromNfY) {
                                true -> "ctn:watchcn:/nfy/main/playlist"
                                else -> "ctn:watchcn:/nfy/show/playlist"
                            },
                            "dayssinceair" to TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - video.pubDateMiliSeconds).toString(),
                            "playback_location" to "nfy:$subsection",
                            "section" to "nfy",
                            "subsection" to subsection
                        ))
                    }
                }
            }
        }
    }
}
