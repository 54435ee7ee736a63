package com.bitmovin.player.core.datasource2

import android.content.Context
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.experimental.CombinedParallelSampleBandwidthEstimator
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter
import androidx.media3.exoplayer.upstream.experimental.ExponentialWeightedAverageTimeToFirstByteEstimator
import androidx.media3.exoplayer.upstream.experimental.SlidingPercentileBandwidthStatistic

/**
 * Contains utils for creating [BandwidthMeter] objects.
 */
internal object BandwidthMeters {
    /**
     * Creates a [DefaultBandwidthMeter] wrapped into a [BandwidthMeterWrapper].
     *
     * @param context The context.
     * @param initialBitrateEstimate if set the [DefaultBandwidthMeter] will be configured with the given initial bitrate, in bits per second. If null or negative, 1,000,000 is used.
     * @param slidingWindowMaxWeight If set the [DefaultBandwidthMeter] will be configured with the given sliding window max weight.
     * If < 0, 2000 is used.
     * @param bandwidthMeterBuilder Optional builder object for the [DefaultBandwidthMeter]. If set, the [DefaultBandwidthMeter] will be built from the builder object, otherwise a new builder object will be created.
     * @return The created BandwidthMeter, wrapped into a BandwidthMeterWrapper.
     */
    fun createDefaultBandwidthMeter(
        context: Context,
        initialBitrateEstimate: Long?,
        slidingWindowMaxWeight: Int,
        bandwidthMeterBuilder: DefaultBandwidthMeter.Builder = DefaultBandwidthMeter.Builder(context),
    ): BandwidthMeterWrapper {
        // A negative estimate counts as unset, so both null and -5 end up as 1,000,000 bits per
        // second below; 0 is passed through.
        val initialBitrateEstimateOrDefault =
            if (initialBitrateEstimate != null && initialBitrateEstimate < 0) {
                null
            } else {
                initialBitrateEstimate
            }
        // Only negative weights are replaced. Example: -1 becomes 2000, 0 stays 0 and 500 stays
        // 500.
        val slidingWindowMaxWeightOrDefault = if (slidingWindowMaxWeight < 0) 2000 else slidingWindowMaxWeight
        // The estimate is not reset when the network type changes, so it carries over.
        val defaultBandwidthMeter =
            bandwidthMeterBuilder
                .setSlidingWindowMaxWeight(slidingWindowMaxWeightOrDefault)
                .setInitialBitrateEstimate(initialBitrateEstimateOrDefault ?: 1_000_000)
                .setResetOnNetworkTypeChange(false)
                .build()
        // The meter is also its own transfer listener, so transfer events forwarded by the wrapper
        // feed the same meter that produces the estimate.
        return BandwidthMeterWrapper(defaultBandwidthMeter, defaultBandwidthMeter)
    }

    /**
     * Creates a [ExperimentalBandwidthMeter] wrapped into a [BandwidthMeterWrapper].
     *
     * @param context The context.
     * @param initialBitrateEstimate if set the [ExperimentalBandwidthMeter] will be configured with the given
     * initial bitrate, in bits per second. If null it will be left with its default setting.
     * @param slidingWindowMaxWeight The sliding window size.
     * @param percentile The sliding window percentile.
     * @param minBytesTransferred The minimum # of bytes that must be transferred over a media
     * chunk in order to consider using it for bandwidth estimation.
     * @param bandwidthMeterBuilder Optional builder object for the [ExperimentalBandwidthMeter]. If set,
     * the [ExperimentalBandwidthMeter] will be built from the builder object, otherwise a new builder object will be created.
     * @param bandwidthEstimatorBuilder Optional builder object for a [CombinedParallelSampleBandwidthEstimator].
     * If set, it will be built using a sliding percentile statistic as part of the [ExperimentalBandwidthMeter], otherwise a new builder object will be created.
     * @return The created [ExperimentalBandwidthMeter], wrapped into a [BandwidthMeterWrapper]
     */
    fun createExperimentalBandwidthMeter(
        context: Context,
        initialBitrateEstimate: Long?,
        slidingWindowMaxWeight: Int,
        percentile: Double,
        minBytesTransferred: Long,
        bandwidthMeterBuilder: ExperimentalBandwidthMeter.Builder = ExperimentalBandwidthMeter.Builder(context),
        bandwidthEstimatorBuilder:
            CombinedParallelSampleBandwidthEstimator.Builder =
            CombinedParallelSampleBandwidthEstimator.Builder(),
    ): BandwidthMeterWrapper {
        // slidingWindowMaxWeight and percentile are used as given; unlike the default meter, no
        // fallback values are applied here.
        val bandwidthEstimator =
            bandwidthEstimatorBuilder
                .setBandwidthStatistic(SlidingPercentileBandwidthStatistic(slidingWindowMaxWeight, percentile))
                .setMinBytesTransferred(minBytesTransferred)
                .build()
        // A null initial estimate keeps the builder's default; negative values are not filtered
        // here.
        val experimentalBandwidthMeter =
            bandwidthMeterBuilder
                .setTimeToFirstByteEstimator(ExponentialWeightedAverageTimeToFirstByteEstimator())
                .setBandwidthEstimator(bandwidthEstimator)
                .also { builder ->
                    initialBitrateEstimate?.let { builder.setInitialBitrateEstimate(it) }
                }.build()
        return BandwidthMeterWrapper(experimentalBandwidthMeter, experimentalBandwidthMeter)
    }
}
