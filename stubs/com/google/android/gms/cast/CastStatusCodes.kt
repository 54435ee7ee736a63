// Stand-in for Google Cast's CastStatusCodes (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast

object CastStatusCodes {
    const val SUCCESS = 0
}
