// Stand-in for Google Cast's SessionManager (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast.framework

class SessionManager internal constructor() {
    private val listeners = mutableListOf<Pair<SessionManagerListener<*>, Class<*>>>()

    /** The running cast session: none, as no device can be found. */
    val currentCastSession: CastSession? get() = null

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<in T>, sessionClass: Class<T>) {
        listeners += listener to sessionClass
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<in T>, sessionClass: Class<T>) {
        listeners.remove(listener to sessionClass)
    }
}
