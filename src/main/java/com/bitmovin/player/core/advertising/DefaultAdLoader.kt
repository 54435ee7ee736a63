/*
 * Marks a scheduled ad as loaded at once, without fetching anything. It stores the ad's replaced
 * content duration as its ad config and relays the item's errors to the one registered listener.
 */
package com.bitmovin.player.core.advertising

import com.bitmovin.player.core.ads2.AdItemState
import com.bitmovin.player.core.ads2.AdItemState2 as AdItemStatus
import com.bitmovin.player.core.ads2.AdLoader
import com.bitmovin.player.core.ads2.AdErrorListener as OnErrorListener

internal class DefaultAdLoader : AdLoader {

    private var loadErrorListener: OnErrorListener? = null

    override fun reset() {
        // no-op
    }

    @Synchronized
    override fun load(scheduledAdItem: AdItemState) {
        scheduledAdItem.state = AdItemStatus.LOADING
        scheduledAdItem.adConfig = ContentDuration(scheduledAdItem.adItem.replaceContentDuration)

        // The listener field is read only when an error arrives, so setErrorListener takes effect
        // even after load. While no listener is set, errors are dropped.
        scheduledAdItem.addErrorListener { error ->
            loadErrorListener?.onAdError(
                item = scheduledAdItem,
                errorCode = error.code.value,
                errorMessage = error.message,
                adConfig = scheduledAdItem.adConfig,
            )
        }

        scheduledAdItem.state = AdItemStatus.LOADED
    }

    override fun setErrorListener(errorListener: OnErrorListener) {
        this.loadErrorListener = errorListener
    }

    override fun release() {
        // no-op
    }
}
