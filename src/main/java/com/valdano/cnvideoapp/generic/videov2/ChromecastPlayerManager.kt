/*
 * Loads a Video onto the current Cast session's remote media client, forwards pause, resume and
 * seek to it, and reports remote state back through the nullable callback properties.
 * SessionManagerListener events flip isCasting. Its setter registers the status callback and
 * progress listener and notifies onCasting. Each status update first records the player state,
 * which detects a finished video, then reads the loaded item's senderData to decide whether the
 * item belongs to this screen's playerContext. Call attach to receive session events and detach to
 * stop them.
 */
package com.valdano.cnvideoapp.generic.videov2

import android.content.Context
import android.net.Uri
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.generic.chromecast.CastOptionsProvider
import org.json.JSONObject

class ChromecastPlayerManager(context: Context) : SessionManagerListener<CastSession> {
    var onVideoPreview: (() -> Unit)? = null
    var onCasting: ((Boolean) -> Unit)? = null
    var onCastingIdle: ((Boolean) -> Unit)? = null
    var onVideoCompleted: (() -> Unit)? = null
    var setClosedCaptioningEnabled: ((Boolean) -> Unit)? = null
    var setPlaying: ((Boolean, Boolean) -> Unit)? = null
    var setProgress: ((Long) -> Unit)? = null
    var setCastingBackground: ((String) -> Unit)? = null
    var playerContext: Video.PlayerContext = Video.PlayerContext.MIX
    var isAttached = true

    private var sessionManager: SessionManager? = null

    /**
     * Last remote player state seen, as a MediaStatus PLAYER_STATE value; it starts at 0, which is
     * none of the states checked below, and is compared with each new state to catch the move into
     * idle.
     */
    private var castingPlayerState: Int = 0

    /**
     * The shared CastContext is touched only when casting is enabled; otherwise sessionManager
     * stays null and every safe-call chain in this class does nothing.
     */
    init {
        if (CastOptionsProvider.IS_CASTING_ENABLED) {
            sessionManager = CastContext.getSharedInstance(context).sessionManager
        }
    }

    fun attach() {
        sessionManager?.addSessionManagerListener(this, CastSession::class.java)
    }

    fun detach() {
        sessionManager?.removeSessionManagerListener(this, CastSession::class.java)
    }

    /**
     * The also step stores the new player state before the let step reads castingPlayerState, so
     * the when below sees the fresh value rather than the previous one.
     */
    private val remoteMediaClientCallback = object : RemoteMediaClient.Callback() {
        override fun onStatusUpdated() {
            sessionManager
                ?.currentCastSession
                ?.remoteMediaClient?.also { remoteMediaClient ->
                    this@ChromecastPlayerManager.setCastingPlayerState(remoteMediaClient.playerState)
                }
                ?.let {
                    // Nothing is reported while the receiver has no media loaded; captions count
                    // as enabled when any track is TYPE_TEXT, and a null track list gives false.
                    it.mediaInfo?.let { mediaInfo ->
                        setClosedCaptioningEnabled?.invoke(
                            mediaInfo.mediaTracks?.any { mediaTrack ->
                                mediaTrack.type == MediaTrack.TYPE_TEXT
                            } ?: false
                        )

                        // Expected to hold the object that getCustomDataFromVideo writes under the
                        // same key at load time.
                        val senderData = mediaInfo.customData?.optJSONObject("senderData")

                        // optString does not return null for a missing key, so this callback fires
                        // whenever senderData exists.
                        senderData?.optString("thumbnailurl")?.let { thumbnailUrl ->
                            setCastingBackground?.invoke(thumbnailUrl)
                        }

                        // A match with this screen's playerContext code means this screen owns the
                        // item, so it leaves idle and mirrors the play state; a mismatch, or a
                        // missing senderData through the elvis branch, reports idle.
                        senderData?.optString("uiorigin")?.also { uiorigin ->
                            if (uiorigin == playerContext.c) {
                                onCastingIdle?.invoke(false)

                                // PLAYING gives (true, true), PAUSED gives (false, true), and any
                                // other state, such as buffering or idle, gives (false, false).
                                when(castingPlayerState) {
                                    MediaStatus.PLAYER_STATE_PLAYING -> setPlaying?.invoke(true, true)
                                    MediaStatus.PLAYER_STATE_PAUSED -> setPlaying?.invoke(false, true)
                                    else -> setPlaying?.invoke(false, false)
                                }

                            } else {
                                onCastingIdle?.invoke(true)
                            }
                        }
                            ?:
                        onCastingIdle?.invoke(true)
                    }
                }
        }
    }

    /**
     * Only the elapsed position in milliseconds is forwarded; the second value is ignored.
     */
    private val remoteMediaClientProgressListener: (Long, Long) -> Unit = { progressMs, _ ->
        setProgress?.invoke(progressMs)
    }

    fun toggleClosedCaptioning() {
        sessionManager
            ?.currentCastSession
            ?.remoteMediaClient
            ?.also {
                it.mediaInfo?.mediaTracks?.find { mediaTrack ->
                    mediaTrack.type == MediaTrack.TYPE_TEXT
                }

            }
    }

    /**
     * Like resume and seek, this goes to the current session's client and does nothing when there
     * is no session or client.
     */
    fun pause() {
        sessionManager
            ?.currentCastSession
            ?.remoteMediaClient
            ?.pause()
    }

    fun resume() {
        sessionManager
            ?.currentCastSession
            ?.remoteMediaClient
            ?.play()
    }

    fun seek(seekTo: Long) {
        sessionManager
            ?.currentCastSession
            ?.remoteMediaClient
            ?.seek(seekTo)
    }

    /**
     * Builds a buffered HLS MediaInfo with metadata and custom data and autoplays it. Building the
     * custom data can invoke onVideoPreview, and on failure it ends the current session before
     * anything is sent.
     */
    fun load(
        video: Video,
        startAt: Long,
        token: String,
        userId: String,
        mvpdId: String,
        isEventPreview: Boolean,
        skipPreroll: Boolean
    ) {
        val mediaMetaData = getMediaMetaDataFromVideo(video)
        val customData = getCustomDataFromVideo(video, token, userId, mvpdId, isEventPreview, skipPreroll)
        val hlsContentTypeUrl = "application/vnd.apple.mpegurl"

        val mediaInfo = MediaInfo.Builder("null").apply {
            setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            setStreamDuration(video.durationInMillis)
            setContentType(hlsContentTypeUrl)
            setMetadata(mediaMetaData)
            setCustomData(customData)
        }.build()

        // Example: startAt 0 and video.progress 90 give 90000, so a zero start resumes from saved
        // progress; any nonzero startAt is used as is.
        val playPosition = if (startAt == 0L) {
            video.progress * 1000L
        } else {
            startAt
        }

        val mediaLoadOptions = MediaLoadOptions.Builder()
            .setAutoplay(true)
            .setPlayPosition(playPosition)
            .build()

        sessionManager
            ?.currentCastSession
            ?.remoteMediaClient?.also {
                // The request is dropped without notice while the client reports it is loading the
                // next item.
                if (!it.isLoadingNextItem) {
                    it.load(mediaInfo, mediaLoadOptions)
                }
            }
    }

    /**
     * The setter acts only on a real change, so repeated session events neither register the
     * callbacks twice nor notify onCasting again. Going true registers on the client current at
     * that moment; going false only notifies.
     */
    var isCasting = false
        set(value) {
            if (field != value) {
                field = value

                if (value) {
                    sessionManager?.currentCastSession?.remoteMediaClient?.registerCallback(remoteMediaClientCallback)
                    sessionManager?.currentCastSession?.remoteMediaClient?.addProgressListener(remoteMediaClientProgressListener, 0)
                }

                onCasting?.invoke(value)
            }
        }

    /**
     * Completion check: a move into IDLE from PLAYING or a higher-numbered state (paused,
     * buffering, loading) with idle reason FINISHED invokes onVideoCompleted; other idle reasons
     * are ignored.
     */
    private fun setCastingPlayerState(value: Int) {
        if (castingPlayerState != value) {
            val client = sessionManager
            ?.currentCastSession
            ?.remoteMediaClient

            if (value == MediaStatus.PLAYER_STATE_IDLE && castingPlayerState >= MediaStatus.PLAYER_STATE_PLAYING && client != null) {
                when(client.idleReason) {
                    MediaStatus.IDLE_REASON_FINISHED -> { onVideoCompleted?.invoke() }
                    else -> { }
                }
            }
        }

        // Stored on every call, whether or not the state changed.
        castingPlayerState = value
    }

    /**
     * Sets isCasting from whether a remote client exists right now, so a caller can catch a
     * session that was already running; a change to true registers the callbacks through the
     * setter.
     */
    fun checkCasting(): Boolean {
        val client = sessionManager
            ?.currentCastSession
            ?.remoteMediaClient
        isCasting = client != null

        return isCasting
    }

    private fun startSession() {
        isCasting = true
    }

    private fun endSession() {
        isCasting = false
    }

    /**
     * Ended, resume-failed and start-failed events end casting; started and resumed begin it;
     * starting, ending, resuming and suspended are ignored.
     */
    override fun onSessionEnded(session: CastSession, error: Int) {
        endSession()
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        startSession()
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        endSession()
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        startSession()
    }

    override fun onSessionStarting(session: CastSession) {  }

    override fun onSessionEnding(session: CastSession) {  }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        endSession()
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) { }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    /**
     * The show name becomes the title and the video title the subtitle; images are added in order,
     * thumbnail first, then the character image.
     */
    private fun getMediaMetaDataFromVideo(video: Video): MediaMetadata {
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        mediaMetadata.putString(MediaMetadata.KEY_TITLE, video.showName)
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, video.title)
        mediaMetadata.addImage(WebImage(Uri.parse(video.thumbnailUrl)))
        mediaMetadata.addImage(WebImage(Uri.parse(video.characterImgUrl)))

        return mediaMetadata
    }

    /**
     * Builds the receiver's custom data, and is also called by load. senderData is what the status
     * callback later reads back: uiorigin is matched against playerContext and thumbnailurl drives
     * the casting background.
     */
    fun getCustomDataFromVideo(
        video: Video,
        token: String,
        userId : String,
        mvpdId: String,
        isEventPreview: Boolean,
        skipPreroll: Boolean
    ): JSONObject {
        val customData = JSONObject()
        try {
            customData.put("mediaId", video.mediaId)

            // Clips are sent without the token.
            if (video.type != Video.VideoType.CLIP) {
                customData.put("adobeToken", token)
            }

            val contentMetadata = JSONObject()
            contentMetadata.put("franchise", video.showName)
            contentMetadata.put("title", video.title)
            contentMetadata.put("season", video.seasonNumber)
            contentMetadata.put("episode", video.seasonItemNumber)
            contentMetadata.put(
                "trackingVideoType",
                when (video.requiresAuth) {
                    true -> "preview"
                    else -> video.type.analyticsType
                }
            )
            contentMetadata.put("videoType", video.type.t)
            customData.put("contentMetadata", contentMetadata)

            val userData = JSONObject()
            // A blank mvpd or userId is left out, but userData is added even when empty.
            if (mvpdId.isNotBlank()) userData.put("mvpd", mvpdId)

            if (userId.isNotBlank()) customData.put("adobeHashId", userId)
            customData.put("userData", userData)

            val senderData = JSONObject()
            senderData.put("uiorigin", video.playerContext.c)
            senderData.put("mediaid", video.mediaId)
            senderData.put("thumbnailurl", video.thumbnailUrl)
            senderData.put("deviceId", "")
            customData.put("senderData", senderData)

            // Only the first configured rating whose value equals the video's rating is stored.
            if (video.rating.isNotBlank()) {
                Config.currentConfig?.tvRatings?.firstOrNull { tvRating ->
                    tvRating.rating == video.rating
                }?.also {
                    customData.put("tvRatingImagePath", it)
                }
            }

            // Auth-required on-demand content without a token plays as a preview
            val isPreview = token.isEmpty() && video.requiresAuth && video.playerContext == Video.PlayerContext.ON_DEMAND

            // Example: skipPreroll false, empty token, requiresAuth true and ON_DEMAND make
            // isPreview true, so disablePrerollAd is true; the same video with a token and
            // skipPreroll false gets false.
            if (!skipPreroll && !isPreview) {
                customData.put("disablePrerollAd", false)
            } else {
                customData.put("disablePrerollAd", true)
            }

            // Same key as above, so the raw rating string replaces any config entry stored there.
            customData.put("tvRatingImagePath", video.rating)
            customData.put("trackingCastingOrigin", "mix")
            customData.put("eventFreePreviewEnabled", isEventPreview)

            if (isPreview) {
                // This side effect runs while the data is being built, before load sends anything
                // to the receiver.
                onVideoPreview?.invoke()
                customData.put("usePreviewContent", true)
            }

            return customData
        } catch (processingError: Throwable) {
            // Any failure ends the current cast session and falls through to return the partly
            // filled object, which load then goes on to use.
            sessionManager?.endCurrentSession(true)
        }

        return customData
    }
}
