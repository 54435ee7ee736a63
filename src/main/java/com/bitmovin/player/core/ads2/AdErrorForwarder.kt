/*
 * Turns ad failures reported through AdErrorListener into PlayerEvent.AdError emissions, passing
 * code, message and config through unchanged.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter3

internal class AdErrorForwarder2(
    private val eventEmitter: EventEmitter3,
) : AdErrorListener {
    override fun onAdError(
        item: AdItemState?,
        errorCode: Int,
        errorMessage: String?,
        adConfig: AdConfig?,
    ) {
        eventEmitter.emit(
            PlayerEvent.AdError(
                adItem = item?.adItem,
                code = errorCode,
                message = errorMessage,
                adConfig = adConfig,
            ),
        )
    }
}
