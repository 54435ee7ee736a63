package com.bitmovin.player.core.cast

import com.google.android.gms.cast.framework.CastSession
import kotlin.math.roundToInt

/** The receiver's volume on the store's 0 to 100 scale (the session's 0.4 is 40). */
internal object CastSessionVolume {
    fun getVolume(castSession: CastSession): Int = (castSession.volume * 100).roundToInt()
}
