/*
 * Buffers a period's prepared and continue-loading events until a consumer registers with
 * setCallback, then replays them in that order. Events arriving later are forwarded directly.
 */
package com.bitmovin.player.core.mediasource

import androidx.media3.exoplayer.source.MediaPeriod

/**
 * Holds back the [MediaPeriod.Callback] events until a callback is set.
 *
 * Calling [setCallback] will immediately call [MediaPeriod.Callback.onPrepared] and
 * [MediaPeriod.Callback.onContinueLoadingRequested] if it was received before.
 */
internal class DeferredCallbackMediaPeriod(private val mediaPeriod: MediaPeriod) : MediaPeriod.Callback {

    private var callback: MediaPeriod.Callback? = null

    private var prepared = false
    private var continueLoadingRequested = false
    /**
     * Set only after setCallback has replayed the buffered flags, so the direct forwarding paths
     * stay silent until then.
     */
    private var hasCallback = false

    /**
     * Forwards the constructor's mediaPeriod rather than source, so the consumer always sees the
     * period this object was built around.
     */
    override fun onContinueLoadingRequested(source: MediaPeriod) {
        continueLoadingRequested = true

        if (hasCallback) {
            callback?.onContinueLoadingRequested(mediaPeriod)
        }
    }

    override fun onPrepared(source: MediaPeriod) {
        prepared = true

        if (hasCallback) {
            callback?.onPrepared(mediaPeriod)
        }
    }

    /**
     * Neither flag is ever cleared, so calling this again replaces the callback and replays both
     * events to it once more.
     */
    fun setCallback(callback: MediaPeriod.Callback) {
        this.callback = callback

        if (prepared) {
            callback.onPrepared(mediaPeriod)
        }
        if (continueLoadingRequested) {
            callback.onContinueLoadingRequested(mediaPeriod)
        }

        hasCallback = true
    }
}
