package com.bitmovin.player.core.download

/** Told when a pause or a resume of the download manager has taken effect. */
interface OfflineStateListener {
    fun onPaused()

    fun onResumed()
}
