/*
 * Small lookups on the CastContext's current session; each returns null when there is no current
 * session. Only getConnectedSession also requires that session to be connected, while the other
 * two read from any current session.
 */
package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal fun CastContext.getConnectedSession(): CastSession? {
    return sessionManager.currentCastSession?.takeIf { it.isConnected }
}

internal fun CastContext.getRemoteMediaClient(): RemoteMediaClient? =
    sessionManager.currentCastSession?.remoteMediaClient

internal fun CastContext.getMediaQueue(): MediaQueue? =
    getRemoteMediaClient()?.mediaQueue
