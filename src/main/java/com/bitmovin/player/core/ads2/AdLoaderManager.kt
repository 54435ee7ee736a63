/*
 * Routes each ad item to the loader keyed by its adHandler and sends every loader error through
 * one shared handler. That handler retries the item on its next source while advanceSource()
 * succeeds, and otherwise marks it ERROR and forwards the error to the listener from
 * setErrorListener.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.EventEmitter3

internal class AdLoaderManager2(
    private val loaders: Map<Any, AdLoader>,
    private val eventEmitter: EventEmitter3,
) : AdLoader, AdViewHandler {
    private var errorListener: AdErrorListener? = null
    /**
     * Fixed at construction; attachToView reaches only loaders that are also AdViewHandler.
     */
    private val viewListeners: List<AdViewHandler> = loaders.values.filterIsInstance<AdViewHandler>()
    private val errorHandler = AdErrorListener { adItem, errorCode: Int, errorMessage: String?, adConfig ->
        onAdLoadError(adItem, errorCode, errorMessage, adConfig)
    }

    private fun onAdLoadError(
        adItem: AdItemState?,
        errorCode: Int,
        errorMessage: String?,
        adConfig: AdConfig?,
    ) {
        // Loader failures re-enter here, so retries continue until advanceSource() reports false;
        // a null item goes straight to the error branch.
        if (adItem != null && adItem.advanceSource()) {
            // Report the failed source as a warning before trying the next one
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.AdvertisingGeneral,
                    "Failed to load ad, try waterfalling: ${adItem.adItem.sources[adItem.sourceIndex].tag}",
                ),
            )
            // load() may fail synchronously and re-enter this method.
            adItem.state = AdItemState2.NOT_LOADED
            // Retry this ad item
            load(adItem)
        } else {
            adItem?.state = AdItemState2.ERROR
            // The error is dropped when no listener has been set yet or after release.
            errorListener?.onAdError(adItem, errorCode, errorMessage, adConfig)
        }
    }

    override fun release() {
        loaders.values.forEach { it.release() }
        errorListener = null
    }

    override fun load(scheduledAdItem: AdItemState) {
        val loader = loaders[scheduledAdItem.adHandler]
        if (loader == null) {
            val sourceType = scheduledAdItem.adItem.getSourceType()
            val errorMessage = "No ad loader registered for ad type $sourceType"
            // A missing loader counts as a load failure, so it too waterfalls through the
            // remaining sources before ending in ERROR.
            errorHandler.onAdError(
                scheduledAdItem,
                PlayerWarningCode.AdvertisingGeneral.value,
                errorMessage,
                scheduledAdItem.adConfig,
            )
            return
        }
        loader.load(scheduledAdItem)
    }

    override fun setErrorListener(errorListener: AdErrorListener) {
        this.errorListener = errorListener
    }

    override fun reset() {
        loaders.values.forEach { it.reset() }
    }

    override fun attachToView(viewGroup: ViewGroup) {
        viewListeners.forEach { it.attachToView(viewGroup) }
    }

    /**
     * Must stay after errorHandler's declaration, since initializers run in textual order.
     */
    init {
        loaders.values.forEach {
            it.setErrorListener(errorHandler)
        }
    }
}
