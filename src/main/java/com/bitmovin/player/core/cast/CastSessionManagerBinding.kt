/*
 * Ties a CastSessionEventHandler to the Cast session manager for this binding's lifetime,
 * listening for all Session types.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session

internal class CastSessionManagerBinding(
    private val castContext: CastContext,
    private val castSessionManagerListener: CastSessionEventHandler,
) : Disposable {

    init {
        castContext.sessionManager.addSessionManagerListener(
            castSessionManagerListener,
            Session::class.java,
        )
        // The listener only hears later transitions, so a session already current at construction
        // is replayed to it immediately.
        castContext
            .sessionManager
            .currentCastSession
            ?.let { castSession -> castSession.syncSessionState(castSessionManagerListener) }
    }

    override fun dispose() {
        castContext
            .sessionManager
            .removeSessionManagerListener(castSessionManagerListener, Session::class.java)
    }
}
