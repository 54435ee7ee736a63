// Stand-in for Google Cast's Cast (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast

class Cast private constructor() {
    /** Told of the receiver's changes; the player listens for volume changes. */
    abstract class Listener {
        open fun onVolumeChanged() {}
    }
}
