// Stand-in for Google Cast's CastContext (play-services-cast-framework, not served by Maven Central): called members only. There is no cast device on this machine, so no session ever starts.
package com.google.android.gms.cast.framework

import android.content.Context

class CastContext private constructor() {
    val sessionManager: SessionManager = SessionManager()

    companion object {
        private var instance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = instance ?: CastContext().also { instance = it }
    }
}
