/*
 * Presents one object to media3 as both a bandwidth meter and a transfer listener. Meter queries
 * and listener registration go to the first constructor argument, and every transfer callback goes
 * to the second. BandwidthMeters passes the same meter instance for both.
 */
package com.bitmovin.player.core.datasource2

import android.os.Handler
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.upstream.BandwidthMeter

/**
 * This class is a wrapper for `BandwidthMeter` objects implementing the `TransferListener` interface.
 * It delegates all TransferListener calls to the given `TransferListener` and all BandwidthMeter calls
 * to the given `BandwidthMeter` object.
 */
internal class BandwidthMeterWrapper(
    private val bandwidthMeter: BandwidthMeter,
    private val transferListener: TransferListener,
) : BandwidthMeter,
    TransferListener {
    /* BandwidthMeter interface */

    override fun addEventListener(
        eventHandler: Handler,
        eventListener: BandwidthMeter.EventListener,
    ) = bandwidthMeter.addEventListener(eventHandler, eventListener)

    /**
     * Bits per second, taken directly from the wrapped meter with no adjustment.
     */
    override fun getBitrateEstimate(): Long = bandwidthMeter.getBitrateEstimate()

    /**
     * Returns the wrapped meter's own listener, not this wrapper and not the transferListener
     * field.
     */
    override fun getTransferListener(): TransferListener? = bandwidthMeter.transferListener

    /* TransferListener interface */

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int,
    ) = transferListener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred)

    override fun onTransferEnd(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = transferListener.onTransferEnd(source, dataSpec, isNetwork)

    override fun onTransferInitializing(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = transferListener.onTransferInitializing(source, dataSpec, isNetwork)

    /**
     * Every transfer callback is forwarded unchanged, in whatever order the data source calls
     * them.
     */
    override fun onTransferStart(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
    ) = transferListener.onTransferStart(source, dataSpec, isNetwork)

    /* BandwidthMeter interface */

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) =
        bandwidthMeter.removeEventListener(eventListener)
}
