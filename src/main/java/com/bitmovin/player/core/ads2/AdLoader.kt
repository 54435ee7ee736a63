package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdConfig

/** Loads the scheduled ad items of one ad technology (VastAdLoader, DefaultAdLoader); the scheduler calls load. */
internal interface AdLoader {
    fun load(scheduledAdItem: AdItemState)
    fun setErrorListener(errorListener: AdErrorListener)
    fun reset()
    fun release()
}

/** Hears that an ad item failed to load. */
internal fun interface AdErrorListener {
    fun onAdError(item: AdItemState?, errorCode: Int, errorMessage: String?, adConfig: AdConfig?)
}
