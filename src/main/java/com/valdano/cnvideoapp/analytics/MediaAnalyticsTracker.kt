/*
 * Reports playback of one video to Adobe Media analytics. The AdobeMediaTracker is built from a
 * shared default config. start opens the session with context data and media info built from the
 * video and the constructor's platform and account values. handlePlayerEvent then turns each
 * player event into the matching tracker call, and a ContentCompleted or ContentInterrupted result
 * destroys the tracker.
 */
package com.valdano.cnvideoapp.analytics

import app.model.Show
import app.model.Video
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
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
import tracking.AdobeMediaTracker
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

class MediaAnalyticsTracker(private val video: Video, private val platformType: String, private val mvpd: String?, private val adobeHashId: String?) {

    private val tracker = AdobeMediaTracker(defaultConfig)

    companion object {
        // The same map is used for every instance's tracker and is returned unchanged by
        // getConfig.
        private val defaultConfig = mapOf(
                "config.channel" to "cartoonnetwork"
        )
        fun getConfig(): Map<String, String> {
            return defaultConfig
        }
    }

    private fun getContextData(video: Video): MutableMap<String, String> {

        // These defaults cover ordinary show playback, and NfY wins over the multiproperty flag
        // when both are set. For a show named Foo the default gives section "show" and subsection
        // "show details:Foo". NfY gives "nfy" and "playlist", and a multiproperty collection gives
        // "Foo" and "main".
        var showName = "show"
        var showDetails = "show details:" + video.showName

        if (video.analyticsProperties.isFromNfY) {
            showName = "nfy"
            showDetails = "playlist"
        } else if (video.analyticsProperties.isMultipropertyCollection) {
            showName = video.showName
            showDetails = "main"
        }

        var pageName: String = "ctn:watchcn:/$showName/$showDetails"
        // Only the default case adds the lowercased show name, giving "ctn:watchcn:/show/show
        // details:Foo/foo". The other two cases stop at "ctn:watchcn:/nfy/playlist" or
        // "ctn:watchcn:/Foo/main".
        if (!video.analyticsProperties.isFromNfY && !video.analyticsProperties.isMultipropertyCollection)
            pageName = "$pageName/${video.showName.lowercase(Locale.ROOT)}"

        // The mvpd and adobe_hashid entries both fall back to the text "no mvpd set" when null or
        // blank. broadcast_franchise uses the original series name unless that is blank.
        // dayssinceair counts whole days since publication, truncated, so a video published 36
        // hours ago reports "1".
        return mutableMapOf(
                "app_name" to "app:watchcn_$platformType",
                "business_unit" to with(Show.ShowCategory) { video.showCategory.businessUnit },
                "sdk_version" to "${MobileCore.extensionVersion()}:4.4.0-20260415-amazon:320171337",
                "mvpd" to mvpd.run { if (isNullOrBlank()) "no mvpd set" else this },
                "adobe_hashid" to adobeHashId.run { if (isNullOrBlank()) "no mvpd set" else this },
                "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication",
                "broadcast_franchise" to (if (video.originalSeriesName.isNotBlank()) video.originalSeriesName else video.showName).lowercase(Locale.ROOT),
                "ctl2_content_type" to video.ctl2ContentType,
                "ctl2_tve" to video.ctl2Tve,
                "ctl2_format" to video.ctl2Format,
                "ctl2_mode" to video.ctl2Mode,
                "ctl2_video_type" to video.ctl2VideoType,
                "dayssinceair" to TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - video.pubDateMiliSeconds).toString(),
                "editorialslot" to "noneditorial",

                "pagename" to pageName,
                "playback_location" to "$showName:$showDetails",
                "playback_method" to if (video.analyticsProperties.isAutoPlay) "autoplay" else "standard",
                "playback_state" to if (video.analyticsProperties.isStateBasedPlay) "state based" else "standard",
                "playback_playlist" to video.analyticsProperties.headerTitle.lowercase(Locale.ROOT),
                "section" to showName,
                "subsection" to showDetails,
                "video_type" to video.type.analyticsType,
                "video_id" to video.id,
                "video_title" to "${video.showName.lowercase(Locale.ROOT)}:${video.title.lowercase(Locale.ROOT)}",
                "superfranchise" to "no value set"

        )
    }

    /**
     * Duration is converted from milliseconds to seconds, so 90500 ms becomes 90.5, and the stream
     * type is always "vod".
     */
    private fun getMediaInfo(video: Video): HashMap<String, Any> =
            Media.createMediaObject(
                    video.title,
                    video.mediaId,
                    video.durationInMillis.toDouble() / 1000,
                    "vod",
                    Media.MediaType.Video
            )

    /**
     * Only the runtime type of result picks the action. A missing profile bitrate is reported as
     * 0, and toLong truncates fractional bitrates. Result types not listed here are ignored.
     */
    fun handlePlayerEvent(playerEventType: PlayerEventType, result: BaseEventResult<PlayerEventType>) {
        when (result) {
            is MediaSeekingFinishedResult -> tracker.onContentSeek()
            is MediaTimeChangedResult -> tracker.onContentProgress(result.absoluteTime)
            is MediaProfileChangedResult -> tracker.onBitrateChanged((result.profile.bitrate ?: 0.0).toLong())
            is MediaStateChangedResult -> {
                // READY maps to onContentPlay and PLAYING to onContentResume, so these two states
                // reach different tracker calls. Every other state sends nothing.
                when (result.currentState) {
                    MediaState.READY -> tracker.onContentPlay()
                    MediaState.PLAYING -> tracker.onContentResume()
                    MediaState.PAUSED -> tracker.onContentPause()
                    else -> {
                        // ignore state
                    }
                }
            }
            is MediaBufferingStartedResult -> tracker.onBufferStart()
            is MediaBufferingFinishedResult -> tracker.onBufferComplete()
            is MediaFinishedResult -> tracker.onContentComplete()
            is ContentCompletedResult -> tracker.destroy()
            is ContentInterruptedResult -> tracker.destroy()
        }

    }

    /**
     * Context data is built at the moment start is called, so dayssinceair counts up to the start
     * call, not to when the tracker was created.
     */
    fun start() {
        tracker.start(getContextData(video), getMediaInfo(video))
    }
}
