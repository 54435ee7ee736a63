/*
 * Turns the Cast framework's untyped Session callbacks into hooks that receive a CastSession. Each
 * onSessionX override casts the session and forwards all arguments to the matching open method,
 * and onSessionStarted forwards to handleSessionStarted. Subclasses override only the hooks they
 * need, and the rest do nothing.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

internal abstract class CastSessionAdapter : SessionManagerListener<Session> {
    open fun onStarting(castSession: CastSession) { }

    open fun handleSessionStarted(castSession: CastSession, sessionId: String) { }

    open fun onEnding(castSession: CastSession) { }

    open fun onResumed(castSession: CastSession, wasSuspended: Boolean) { }

    open fun onResuming(castSession: CastSession, sessionId: String) { }

    open fun onStartFailed(castSession: CastSession, error: Int) { }

    open fun onSuspended(castSession: CastSession, reason: Int) { }

    open fun onEnded(castSession: CastSession, error: Int) { }

    open fun onResumeFailed(castSession: CastSession, error: Int) { }

    /**
     * The cast is unchecked, so a Session that is not a CastSession throws ClassCastException here
     * and in every other override.
     */
    override fun onSessionStarting(session: Session) { onStarting(session as CastSession) }

    override fun onSessionStarted(session: Session, sessionId: String) { handleSessionStarted(session as CastSession, sessionId) }

    override fun onSessionEnding(session: Session) { onEnding(session as CastSession) }

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) { onResumed(session as CastSession, wasSuspended) }

    override fun onSessionResuming(session: Session, sessionId: String) { onResuming(session as CastSession, sessionId) }

    override fun onSessionStartFailed(session: Session, error: Int) { onStartFailed(session as CastSession, error) }

    override fun onSessionSuspended(session: Session, reason: Int) { onSuspended(session as CastSession, reason) }

    override fun onSessionEnded(session: Session, error: Int) { onEnded(session as CastSession, error) }

    override fun onSessionResumeFailed(session: Session, error: Int) { onResumeFailed(session as CastSession, error) }
}
