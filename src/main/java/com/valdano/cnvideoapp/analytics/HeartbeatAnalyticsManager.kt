/*
 * Builds session metadata for a single video and feeds its playback events into a
 * HeartbeatManager. start passes a context-data map and a media object made with the Adobe Media
 * API. handlePlayerEvent then maps each player result type onto the matching HeartbeatManager
 * call. Completion or interruption of the content destroys the session. All instances share one
 * channel config map from the companion object.
 */
package com.valdano.cnvideoapp.analytics

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.valdano.cnvideoapp.common.video.analytics.HeartbeatManager
import app.model.Show
import app.model.Video
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.events.ContentCompletedResult
import com.valdano.top.player.events.ContentInterruptedResult
import com.valdano.top.player.events.MediaBufferingFinishedResult
import com.valdano.top.player.events.MediaBufferingStartedResult
import com.valdano.top.player.events.MediaFinishedResult
import com.valdano.top.player.events.MediaProfileChangedResult
import com.valdano.top.player.events.MediaSeekingFinishedResult
import com.valdano.top.player.events.MediaStateChangedResult
import com.valdano.top.player.events.MediaTimeChangedResult
import com.valdano.top.player.events.PlayerEventType
import com.valdano.top.std.events.BaseEventResult

import java.util.Locale
import java.util.concurrent.TimeUnit

class HeartbeatAnalyticsManager(
    private val video: Video,
    private val platformType: String,
    private val mvpdUrl: String?,
    private val adobeHashId: String?
) {
    /**
     * Built at construction from the companion's shared config, so each instance holds its own
     * HeartbeatManager.
     */
    private val heartbeatManager = HeartbeatManager(config)

    fun start() {
        heartbeatManager.start(getContextData(video), getMediaInfo(video))
    }

    /**
     * Duration is converted from milliseconds to seconds as a Double; for example, 90500 ms
     * becomes 90.5. The stream type is fixed to "vod".
     */
    private fun getMediaInfo(video: Video)= Media.createMediaObject(
        video.title,
        video.mediaId,
        video.durationInMillis.toDouble() / 1000,
        "vod",
        Media.MediaType.Video
    )

    private fun getContextData(video: Video): MutableMap<String, String> {
        // Section and subsection come from the video's analytics flags; isFromNfY wins over
        // isMultipropertyCollection when both are set. Trace: a plain show named "Foo" yields
        // section "show", subsection "show details:Foo", and a page name ending in "/show/show
        // details:Foo/foo".
        val section: String
        var subsection = "show details" + ":" + video.showName
        if (video.analyticsProperties.isFromNfY) {
            section = "nfy"
            subsection = "playlist"
        } else if (video.analyticsProperties.isMultipropertyCollection) {
            section = video.showName
            subsection = "main"
        } else {
            section = "show"
        }
        var pageName = "ctn:watchcn:/$section/$subsection"
        // Only the plain-show case appends the lowercased show name. NfY gives "/nfy/playlist" and
        // a multiproperty collection gives "/<showName>/main", both without that suffix.
        if (!video.analyticsProperties.isFromNfY && !video.analyticsProperties.isMultipropertyCollection) {
            val showNameLower: String = video.showName.lowercase(Locale.getDefault())
            pageName = "$pageName/$showNameLower"
        }
        val videoType = video.type
        // Null and blank are treated alike; either one ends up as the "no mvpd set" label below,
        // and the same holds for the hash ID.
        val mvpd = if (mvpdUrl == null) "" else mvpdUrl
        val hashId = if (adobeHashId == null) "" else adobeHashId
        // Falls back to the show name only when originalSeriesName is blank. The result is
        // lowercased with the device's default locale, like the other lowercased fields.
        val franchiseName =
            if (!video.originalSeriesName.isBlank()) video.originalSeriesName else video.showName
        // dayssinceair truncates toward zero, so a video published 36 hours ago reports 1.
        // playback_location joins section and subsection with a colon, while pagename uses
        // slashes.
        return mutableMapOf(
            "app_name" to "app:watchcn_$platformType",
            "business_unit" to with(Show.ShowCategory) {
                video.showCategory.businessUnit
            },
            "sdk_version" to (MobileCore.extensionVersion() + ":3.11.0-20230914:320171153"),
            "mvpd" to if (mvpd.isBlank()) "no mvpd set" else mvpd,
            "adobe_hashid" to if (hashId.isBlank()) "no mvpd set" else hashId,

            "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication",
            "broadcast_franchise" to franchiseName.lowercase(Locale.getDefault()),
            "ctl2_content_type" to video.ctl2ContentType,
            "ctl2_tve" to video.ctl2Tve,
            "ctl2_format" to video.ctl2Format,
            "ctl2_mode" to video.ctl2Mode,
            "ctl2_video_type" to video.ctl2VideoType,
            "dayssinceair" to TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - video.pubDateMiliSeconds)
                .toString(),
            "editorialslot" to "noneditorial",
            "pagename" to pageName,
            "playback_location" to "$section:$subsection",
            "playback_method" to if (video.analyticsProperties.isAutoPlay) "autoplay" else "standard",
            "playback_state" to if (video.analyticsProperties.isStateBasedPlay) "state based" else "standard",
            "playback_playlist" to video.analyticsProperties.headerTitle.lowercase(Locale.getDefault()),
            "section" to section,
            "subsection" to subsection,
            "video_type" to videoType.analyticsType,
            "video_id" to video.id,
            "video_title" to (video.showName.lowercase(Locale.getDefault()) + ":" + video.title.lowercase(
                Locale.getDefault()
            )),
            "superfranchise" to "no value set"
        )
    }

    /**
     * Only the result's runtime type decides the action, and result types not listed are ignored.
     * A missing bitrate is sent as 0, and a fractional one is truncated to a Long; for example,
     * 1500.9 becomes 1500.
     */
    fun handlePlayerEvent(playerEventType: PlayerEventType, result: BaseEventResult<PlayerEventType>){

        when (result) {
            is MediaSeekingFinishedResult -> heartbeatManager.onContentSeek()
            is MediaTimeChangedResult -> heartbeatManager.onContentProgress(result.absoluteTime)
            is MediaProfileChangedResult -> heartbeatManager.onBitrateChanged((result.profile.bitrate ?: 0.0).toLong())
            is MediaStateChangedResult -> {
                // READY starts play, PLAYING resumes and PAUSED pauses; any other state is
                // ignored.
                when (result.currentState) {
                    MediaState.READY -> heartbeatManager.onContentPlay()
                    MediaState.PLAYING -> heartbeatManager.onContentResume()
                    MediaState.PAUSED -> heartbeatManager.onContentPause()
                    else -> {}
                }
            }
            is MediaBufferingStartedResult -> heartbeatManager.onBufferStart()
            is MediaBufferingFinishedResult -> heartbeatManager.onBufferComplete()
            is MediaFinishedResult -> {
                // MediaFinished only marks completion; the HeartbeatManager is destroyed only on
                // ContentCompleted or ContentInterrupted.
                heartbeatManager.onContentComplete()
            }
            is ContentCompletedResult,
            is ContentInterruptedResult -> {
                heartbeatManager.destroy()
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and passed unchanged to each HeartbeatManager it creates.
         */
        val config: Map<String, String> = mapOf("config.channel" to "cartoonnetwork")
    }
}
