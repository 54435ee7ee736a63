// Stand-in for Google Cast's Session (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast.framework

open class Session {
    open val isConnected: Boolean get() = false
    open val isConnecting: Boolean get() = false
}
