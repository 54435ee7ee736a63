/*
 * Holds the app's video record and builds the analytics content-type string from its fields. Most
 * callers construct a Video through the companion factories, which fill the first nineteen
 * positional fields and leave the rest at their defaults. The ctl2 getters each derive one segment
 * from type, lock state and publish time. analyticsContentType joins them in a fixed order and
 * recomputes on every read, so the mode segment depends on the current clock.
 */
package com.valdano.cnvideoapp.domain.entities

import java.util.concurrent.TimeUnit

data class Video(
    val id: String,
    val titleId: String,
    val mediaId: String,
    val type: VideoType,
    val showId: String,
    val showName: String,
    val showCategory: Show.ShowCategory,
    val seasonNumber: String,
    val title: String,
    val label: String,
    val durationInMillis: Long,
    val thumbnailUrl: String?,
    val slateId: String?,
    val adAssetId: String,
    val seasonItemNumber: String,
    val rating: String,
    val pubDate: String,
    val pubDateMiliSeconds: Long,
    val originalSeriesName: String,
    val durationFormatted: String = "",
    val watched: Boolean = false,
    val seasonText: String = "",
    val requiresAuth: Boolean = false,
    val isLockedContent: Boolean = false,
    val progress: Long = 0,
    val isPrevious: Boolean = false,   //Identifies if the video was already played before
    val isPlaying: Boolean = false,//Identifies if video is actually playing.
    var characterImgUrl: String = "",
    var remixCharacterImgUrl: String = "",
    val isUpNext: Boolean = false,  //Identifies if video will play after the current playing video/ if it is next in the queue.
    val playerContext: PlayerContext = PlayerContext.MIX,
    var activeVideoProgress: Long = 0,
    val channel: String? = null,
    val streamTitle: String = "",
    val streamUrl: String = "",
    val analyticsProperties: VideoAnalyticsProperties = VideoAnalyticsProperties(),
    val introVideoContentId: String = "",
    val headerImage: String = "",
    val headerTitle: String = "",
    val ssid: String? = null
) {
    // t is the raw type string. analyticsType feeds ctl2Format and differs from t for MINISODE
    // ("short") and INTRO ("introvideo").
    enum class VideoType(val t: String, val analyticsType: String) {
        EPISODE("episode", "episode"),
        CLIP("clip", "clip"),
        MINISODE("minisode", "short"),
        MOVIE("movie", "movie"),
        INTRO_BUMPER("intro_bumper", "intro_bumper"),
        LIVE_STREAM("stream", "stream"),
        INTRO("nfyintro", "introvideo")
    }

    // Set once at construction from type. Because type is a val, it always agrees with the live
    // checks in ctl2Mode and ctl2ContentType.
    val isLive = type == VideoType.LIVE_STREAM

    enum class PlayerContext(val c: String) {
        MIX("mix"),
        ON_DEMAND("ondemand")
    }


    data class VideoAnalyticsProperties(
        val isAutoPlay: Boolean = true,
        val isStateBasedPlay: Boolean = false,
        val isFromNfY: Boolean = false,
        val isFromRecommended: Boolean = false,
        val isOnDemand: Boolean = false,
        val isMultipropertyCollection: Boolean = false,
        val headerTitle: String = ""
    )

    companion object {
        /**
         * The positional arguments fill the required fields in order: empty strings, EPISODE,
         * CARTOON, zero duration and a pubDateMiliSeconds of -1.
         */
        fun dummy(): Video {
            return Video(
                "",
                "",
                "",
                VideoType.EPISODE,
                "",
                "",
                Show.ShowCategory.CARTOON,
                "",
                "",
                "",
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                -1,
                ""
            )
        }

        /**
         * Matches dummy except that it carries the given mediaId and the INTRO_BUMPER type.
         */
        fun bumperVideo(mediaId: String) =
            Video(
                "",
                "",
                mediaId,
                VideoType.INTRO_BUMPER,
                "",
                "",
                Show.ShowCategory.CARTOON,
                "",
                "",
                "",
                0L,
                "",
                "",
                "",
                "",
                "",
                "",
                -1,
                ""
            )

        /**
         * The channel is stored twice: as mediaId, which becomes empty when the channel is null,
         * and as channel, which keeps the null.
         */
        fun liveVideo(
            url: String,
            title: String,
            thumbnailUrl: String,
            _channel: String?
        ) = Video(
            "",
            "",
            _channel ?: "",
            VideoType.LIVE_STREAM,
            "",
            "",
            Show.ShowCategory.CARTOON,
            "",
            "",
            "",
            0L,
            thumbnailUrl,
            "",
            "",
            "",
            "",
            "",
            -1,
            "",
            channel = _channel,
            streamTitle = title,
            streamUrl = url
        )
    }

    // Live streams skip the age check. Other videos are classed by how many whole days have passed
    // since pubDateMiliSeconds.
    val ctl2Mode: String
        get() = if (type == VideoType.LIVE_STREAM) {
            "live"
        } else {
            // toDays truncates. A video published 3 days and 23 hours ago gives 3 and maps to
            // "c3", while one published 4 days ago maps to "c4". A pubDateMiliSeconds of -1 from
            // the factories yields a very large age and therefore "c4".
            val media_age = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - pubDateMiliSeconds
            )

            // if media_age is 3 days or less
            if (media_age <= 3) {
                "c3"
            } else {
                "c4"
            }
        }

    val ctl2Format: String
        get() = type.analyticsType

    // Unlocked content maps to "tve" and locked content maps to "non tve".
    val ctl2Tve: String
        get() = if (!isLockedContent) {
            "tve"
        } else {
            "non tve"
        }

    val ctl2ContentType: String
        get() = if (type == VideoType.LIVE_STREAM) {
            "live"
        } else {
            "vod"
        }

    val ctl2VideoType: String
        get() = "content"

    // An unlocked episode published yesterday gives "video:vod:tve:episode:c3:content". An
    // unlocked live stream gives "video:live:tve:stream:live:content".
    val analyticsContentType: String
        get() = "video:$ctl2ContentType:$ctl2Tve:$ctl2Format:$ctl2Mode:$ctl2VideoType"

}
