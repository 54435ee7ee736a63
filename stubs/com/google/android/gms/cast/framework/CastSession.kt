// Stand-in for Google Cast's CastSession (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.framework.media.RemoteMediaClient

class CastSession(val castDevice: CastDevice?) : Session() {
    private val castListeners = mutableSetOf<Cast.Listener>()
    val remoteMediaClient: RemoteMediaClient? = null

    /** The receiver's volume, 0.0 to 1.0. */
    var volume: Double = 1.0
        set(value) {
            field = value
            castListeners.forEach { it.onVolumeChanged() }
        }

    var isMute: Boolean = false
        set(value) {
            field = value
            castListeners.forEach { it.onVolumeChanged() }
        }

    fun addCastListener(listener: Cast.Listener) {
        castListeners += listener
    }

    fun removeCastListener(listener: Cast.Listener) {
        castListeners -= listener
    }
}
