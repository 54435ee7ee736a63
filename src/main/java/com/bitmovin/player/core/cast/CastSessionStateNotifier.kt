/*
 * Replays a session's current state to the handler; connecting takes precedence over connected,
 * and any other state triggers no callback.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession

internal fun CastSession.syncSessionState(
    castSessionManagerListener: CastSessionEventHandler,
) {
    when {
        isConnecting -> castSessionManagerListener.onStarting(this)
        isConnected -> {
            castSessionManagerListener.handleSessionStarted(this, "")
        }
    }
}
