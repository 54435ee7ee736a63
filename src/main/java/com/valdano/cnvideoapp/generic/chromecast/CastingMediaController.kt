/*
 * Turns Google Cast session callbacks and remote media client callbacks into one stream of
 * CastingMediaStatus events for the consumer given to the constructor. Session callbacks attach or
 * detach the session's RemoteMediaClient. While a client is attached, its status, metadata and
 * progress callbacks are turned into events by statusUpdated and progressUpdated. Every event goes
 * through one relay filtered by distinctUntilChanged, so an event equal to the one just before it
 * is dropped. The controller registers itself when it is built, and dispose must be called to
 * detach it from the client and the session manager.
 */
package com.valdano.cnvideoapp.generic.chromecast

import android.content.Context

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.jakewharton.rxrelay2.PublishRelay
import com.valdano.cnvideoapp.generic.chromecast.CastingMediaController.CastingMediaStatus.*

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import org.json.JSONObject

import timber.log.Timber

class CastingMediaController(context: Context, eventConsumer: Consumer<CastingMediaStatus>) :
        SessionManagerListener<CastSession>,
        RemoteMediaClient.Listener,
        RemoteMediaClient.ProgressListener {

    private var statusRelay: PublishRelay<CastingMediaStatus> = PublishRelay.create()
    private val disposables = CompositeDisposable()
    private var remoteMediaClient: RemoteMediaClient? = null
    private val sessionManager: SessionManager = CastContext.getSharedInstance(context).sessionManager
    /**
     * Set by startLoading and cleared once non-ad media reports playing or paused; while true, a
     * finished-idle status does not emit OnVideoFinished.
     */
    private var isLoading = false
    /**
     * While true, statusUpdated emits only OnIdleState. Only startLoading clears it.
     */
    var IS_IDLE_STATE = false

    init {
        // Equal events in a row reach the consumer once. For example, two OnProgressUpdated(5000,
        // 60000) in a row, or repeated OnIdleState, are delivered a single time.
        disposables.add(statusRelay
                .distinctUntilChanged()
                .subscribe(eventConsumer) {
                    // An error on the stream is only logged, and the subscription ends with it.
                    Timber.e(it)
                })
        sessionManager.addSessionManagerListener(this, CastSession::class.java)
        // The listener reports only later session changes, so a session that is already connected
        // is attached here.
        connectSession(sessionManager.currentCastSession)
    }


    fun dispose() {
        // The session is ended before the subscription is disposed, so the consumer still receives
        // OnSessionEnded.
        endSession()
        disposables.dispose()
        sessionManager.removeSessionManagerListener(this, CastSession::class.java)
    }

    fun startLoading() {
        IS_IDLE_STATE = false
        // IS_IDLE_STATE is cleared even with no client attached, but loading is tracked only while
        // one is attached.
        if (isActive()) {
            statusRelay.accept(OnStartLoadingNewVideo)
            isLoading = true
        }
    }

    fun toIdleState(){
        IS_IDLE_STATE  = true
        statusRelay.accept(OnIdleState)
    }

    /**
     * Falls back to "Unknown" when there is no session or device.
     */
    fun getCastingDevice(): String =
        sessionManager?.currentCastSession?.castDevice?.friendlyName ?: "Unknown"

    fun isActive() = remoteMediaClient != null

    private fun connectSession(session: CastSession?) {
        // The isActive guard means a resume after a start does not register the listeners a second
        // time.
        if (session != null && !isActive() && session.isConnected) {
            remoteMediaClient = session.remoteMediaClient
            remoteMediaClient?.let {
                it.addListener(this)
                it.addProgressListener(this, 0)
                statusRelay.accept(OnSessionStarted(session))
            }
            // Emits the client's current state right away instead of waiting for its next
            // callback.
            statusUpdated()
        }
    }

    private fun startSession(session: CastSession) {
        connectSession(session)
        // OnStartNewVideo is emitted even when connectSession attached nothing, for example on a
        // session that is not connected.
        statusRelay.accept(OnStartNewVideo)
    }

    private fun startingSession() {
        statusRelay.accept(OnSessionStarting)
    }

    private fun endSession() {
        // Calling this again is harmless, because after the first call the client is null and
        // nothing more is emitted.
        if (isActive()) {
            remoteMediaClient?.removeListener(this)
            remoteMediaClient?.removeProgressListener(this)
            remoteMediaClient = null
            statusRelay.accept(OnSessionEnded)
        }
    }

    private fun statusUpdated() {
        if (isActive()) {
            if(IS_IDLE_STATE) {
                statusRelay.accept(OnIdleState)
                return
            }
            val state: Int? = remoteMediaClient?.playerState
            val isIdle = state == MediaStatus.PLAYER_STATE_IDLE
            if (isIdle) {
                val idleReason: Int? = remoteMediaClient?.idleReason
                // While a new video is loading, the previous one ending as idle-finished is not
                // reported as finished.
                if (idleReason == MediaStatus.IDLE_REASON_FINISHED && !isLoading) {
                    statusRelay.accept(OnVideoFinished)
                    return
                }

            }
            // With no media info, nothing is emitted for this update.
            val info = remoteMediaClient?.mediaInfo ?: return
            val json: JSONObject = info.customData
            val isAdIsPlaying = json.has("isAdPlaying") && json.getBoolean("isAdPlaying")
            // Media counts as an ad if either the custom isAdPlaying flag or the client's media
            // status says so.
            val isAd = isAdIsPlaying || (remoteMediaClient != null && remoteMediaClient?.mediaStatus?.isPlayingAd == true)
            if (!isAd) {
                // Media cast by another sender may carry no senderData or uiorigin; every field
                // then falls back to an empty string.
                val senderData: JSONObject = json.optJSONObject("senderData") ?: JSONObject()
                val origin: String = senderData.optString("uiorigin", "")
                val mediaId: String = senderData.optString("mediaid", "")
                val thumbnailurl: String = senderData.optString("thumbnailurl", "")
                if (state != null) {
                    // Example: state PAUSED emits OnEndLoadingNewVideo, clears isLoading, then
                    // emits OnMediaUpdated with isPlaying true. State BUFFERING skips this step
                    // and emits OnMediaUpdated with isPlaying false.
                    if (state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_PAUSED) {
                        statusRelay.accept(OnEndLoadingNewVideo)
                        isLoading = false
                    }
                }
                statusRelay.accept(OnMediaUpdated(origin, mediaId, thumbnailurl,
                        state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_PAUSED))
                return
            }else statusRelay.accept(OnAdIsPlaying)
        }
    }

    private fun sendingRemoteMediaRequest() {
    }

    private fun progressUpdated(progress: Long, duration: Long) {
        statusRelay.accept(OnProgressUpdated(progress, duration))
    }

    // region SessionManagerListener
    override fun onSessionStarted(session: CastSession, sessionId: String) {
        // A new session and a resumed session both go through startSession, so both emit
        // OnStartNewVideo.
        startSession(session)
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        // A failed resume, an ended session and a failed start all detach the client in the same
        // way.
        endSession()
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        endSession()
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        startSession(session)
    }

    override fun onSessionStarting(session: CastSession) {
        startingSession()
    }

    override fun onSessionEnding(session: CastSession) {
        // Empty
    }

    /**
     * Resuming is reported the same as starting.
     */
    override fun onSessionResuming(session: CastSession, sessionId: String) {
        startingSession()
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        endSession()
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
        // Empty
    }
    // endregion

    // region ProgressListener
    override fun onProgressUpdated(progress: Long, duration: Long) {
        // Each tick is emitted as it arrives, so its position and duration reach the consumer
        // unless they equal the event just before it.
        progressUpdated(progress, duration)
    }
    // endregion

    // region RemoteMediaClient.Listener
    override fun onPreloadStatusUpdated() {
        preLoadStatusUpdated()
    }

    override fun onSendingRemoteMediaRequest() {
        sendingRemoteMediaRequest()
    }

    override fun onMetadataUpdated() {
        // A metadata change is handled exactly like a status change.
        statusUpdated()
    }

    override fun onAdBreakStatusUpdated() {
        adBreakStatusUpdated()
    }

    override fun onStatusUpdated() {
        statusUpdated()
    }

    override fun onQueueStatusUpdated() {
        // Empty
    }
    // endregion

    // region Empty RemoteMediaCallback implementation
    private fun preLoadStatusUpdated() {
        // Empty
    }

    private fun adBreakStatusUpdated() {
        // Empty
    }

    private fun mediaMetadataUpdated() {
        // Empty
    }
    // endregion

    sealed class CastingMediaStatus {
        object OnStartNewSession : CastingMediaStatus()
        object OnSessionStarting : CastingMediaStatus()
        /**
         * As a data class, two OnSessionStarted events with equal sessions count as equal and are
         * deduplicated.
         */
        data class OnSessionStarted(val session: CastSession) : CastingMediaStatus()
        object OnSessionEnded : CastingMediaStatus()
        object OnStartNewVideo : CastingMediaStatus()
        object OnAdIsPlaying : CastingMediaStatus()
        /**
         * isPlaying is also true when playback is paused, because both states are treated as
         * loaded media.
         */
        data class OnMediaUpdated(
                val origin: String,
                val mediaId: String,
                val thumbnailUrl: String,
                val isPlaying: Boolean
        ) : CastingMediaStatus()

        data class OnProgressUpdated(val progress: Long, val duration: Long) : CastingMediaStatus()
        object OnVideoFinished : CastingMediaStatus()
        object OnRemoteMediaRequest : CastingMediaStatus()
        object OnIdleState : CastingMediaStatus()
        object OnStartLoadingNewVideo : CastingMediaStatus()
        object OnEndLoadingNewVideo : CastingMediaStatus()
    }

}
