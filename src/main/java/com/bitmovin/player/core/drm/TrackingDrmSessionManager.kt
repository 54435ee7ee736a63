package com.bitmovin.player.core.drm

import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager

/**
 * A wrapper for a DefaultDrmSessionManager that tracks non-null DrmSessions given out by
 * the DefaultDrmSessionManager.
 * So, this class allows to release all active DrmSessions.
 */
internal class TrackingDrmSessionManager internal constructor(
    private val manager: DefaultDrmSessionManager
) : DrmSessionManager by manager {

    /**
     * Every non-null session handed out is recorded. A session acquired twice is listed twice, so
     * each extra reference gets its own release.
     */
    private val sessions = mutableListOf<DrmSession>()

    /**
     * Tracked references are dropped first, then the delegated manager release() runs.
     */
    internal fun releaseSessions() {
        sessions.forEach { it.release(null) }
        sessions.clear()
        release()
    }

    override fun acquireSession(
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format
    ): DrmSession? = manager.acquireSession(eventDispatcher, format).also {
        if (it != null) {
            // This extra reference keeps the session open after the player releases its own;
            // releaseSessions drops it.
            it.acquire(eventDispatcher)
            sessions.add(it)
        }
    }
}
