/*
 * Holds one playable item: a data class with catalog, progress and stream fields, plus getters
 * that build an analytics content-type string from the video type, the lock flag and the publish
 * age. Companion factories make placeholder instances for live streams, intro bumpers and blanks.
 * They fill every required field with empty strings, zero duration and a publish time of -1.
 * Nested enums map each video type and player context to wire and analytics names.
 */
package app.model

import java.util.concurrent.TimeUnit

/**
 * Equality, hashCode and copy cover only these constructor parameters. The var fields can be
 * changed after construction, which changes the equality and hash of an instance already stored in
 * a set or map key.
 */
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
    val isPrevious: Boolean = false,
    val isPlaying: Boolean = false,
    var characterImgUrl: String = "",
    var remixCharacterImgUrl: String = "",
    val isUpNext: Boolean = false,
    val playerContext: PlayerContext = PlayerContext.MIX,
    var activeVideoProgress: Long = 0L,
    val channel: String? = null,
    val streamTitle: String = "",
    val streamUrl: String = "",
    val analyticsProperties: VideoAnalyticsProperties = VideoAnalyticsProperties(),
    val introVideoContentId: String = "",
    val headerImage: String = "",
    val headerTitle: String = "",
    val ssid: String? = null
) {

    /**
     * Set once at construction from type and kept out of equals. Because type is a val, the value
     * never goes stale, and copy recomputes it from the new type.
     */
    val isLive = type == VideoType.LIVE_STREAM

    /**
     * Example: an unlocked live stream yields "video:live:tve:stream:live:content", and a locked
     * episode published five days ago yields "video:vod:non tve:episode:c4:content".
     */
    val analyticsContentType
        get() = "video:" + ctl2ContentType + ":" + ctl2Tve + ":" + ctl2Format + ":" + ctl2Mode + ":" + ctl2VideoType

    val ctl2ContentType
        get() = if (type == VideoType.LIVE_STREAM) "live" else "vod"

    val ctl2Tve
        get() = if (!isLockedContent) "tve" else "non tve"

    val ctl2Format
        get() = type.analyticsType

    // Videos published within the last three days count as "c3", older ones as "c4"
    val ctl2Mode
        get() = when (type) {
            VideoType.LIVE_STREAM -> {
                "live"
            }
            else -> {
                // toDays truncates, so a delta of three days and 23 hours gives 3 and still counts
                // as c3. The factories' pubDateMiliSeconds of -1 makes the delta exceed the
                // current time, so a bumper or dummy video lands in c4.
                val delta = System.currentTimeMillis() - this.pubDateMiliSeconds
                val days = TimeUnit.MILLISECONDS.toDays(delta)
                if (days <= 3) "c3" else "c4"
            }
        }

    val ctl2VideoType
        get() = "content"

    companion object {
        /**
         * The caller's title goes into streamTitle while title stays empty. When channel is null,
         * mediaId falls back to an empty string and channel itself stays null.
         */
        fun liveVideo(url: String, title: String, thumbnailUrl: String, channel: String?) =
            Video(
                id = "",
                titleId = "",
                mediaId = channel ?: "",
                type = VideoType.LIVE_STREAM,
                showId = "",
                showName = "",
                showCategory = Show.ShowCategory.CARTOON,
                seasonNumber = "",
                title = "",
                label = "",
                durationInMillis = 0L,
                thumbnailUrl = thumbnailUrl,
                slateId = "",
                adAssetId = "",
                seasonItemNumber = "",
                rating = "",
                pubDate = "",
                pubDateMiliSeconds = -1L,
                originalSeriesName = "",
                channel = channel,
                streamTitle = title,
                streamUrl = url,
            )

        /**
         * Differs from the blank defaults only in mediaId and the INTRO_BUMPER type, so ctl2Format
         * reports intro_bumper and ctl2Mode reports c4.
         */
        fun bumperVideo(mediaId: String) =
            Video(
                id = "",
                titleId = "",
                mediaId = mediaId,
                type = VideoType.INTRO_BUMPER,
                showId = "",
                showName = "",
                showCategory = Show.ShowCategory.CARTOON,
                seasonNumber = "",
                title = "",
                label = "",
                durationInMillis = 0L,
                thumbnailUrl = "",
                slateId = "",
                adAssetId = "",
                seasonItemNumber = "",
                rating = "",
                pubDate = "",
                pubDateMiliSeconds = -1L,
                originalSeriesName = ""
            )

        /**
         * A blank EPISODE: every required string is empty, duration is zero, and every optional
         * field keeps its default.
         */
        fun dummy() =
            Video(
                id = "",
                titleId = "",
                mediaId = "",
                type = VideoType.EPISODE,
                showId = "",
                showName = "",
                showCategory = Show.ShowCategory.CARTOON,
                seasonNumber = "",
                title = "",
                label = "",
                durationInMillis = 0L,
                thumbnailUrl = "",
                slateId = "",
                adAssetId = "",
                seasonItemNumber = "",
                rating = "",
                pubDate = "",
                pubDateMiliSeconds = -1L,
                originalSeriesName = ""
            )
    }

    /**
     * ctl2Format reads analyticsType, which differs from wireName for MINISODE and INTRO.
     * LIVE_STREAM is "stream" in both.
     */
    enum class VideoType(val wireName: String, val analyticsType: String) {
        EPISODE("episode", "episode"),
        CLIP("clip", "clip"),
        MINISODE("minisode", "short"),
        MOVIE("movie", "movie"),
        INTRO_BUMPER("intro_bumper", "intro_bumper"),
        LIVE_STREAM("stream", "stream"),
        INTRO("nfyintro", "introvideo");
    }

    /**
     * The defaults describe an autoplayed item with every source flag off. Video uses a fresh
     * default instance when the caller passes none.
     */
    data class VideoAnalyticsProperties(
        val isAutoPlay: Boolean = true,
        val isStateBasedPlay: Boolean = false,
        val isFromNfY: Boolean = false,
        val isFromRecommended: Boolean = false,
        val isOnDemand: Boolean = false,
        val isMultipropertyCollection: Boolean = false,
        val headerTitle: String = ""
    )

    /**
     * MIX is the context Video assigns when none is given. wireName is the string form of each
     * context.
     */
    enum class PlayerContext(val wireName: String) {
        MIX("mix"),
        ON_DEMAND("ondemand")
    }
}
