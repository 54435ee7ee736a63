/*
 * Static helpers that create a scope provider and build a bandwidth meter whose kind and tuning
 * come from the player config's tweaks and adaptation settings.
 */
package com.bitmovin.player.core.di

import android.content.Context
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.datasource2.BandwidthMeterWrapper
import com.bitmovin.player.core.datasource2.BandwidthMeters

internal abstract class ServiceFactory {
    companion object {
        fun createScopeProvider(): ScopeProvider {
            return ScopeProvider.create()
        }

        fun createBandwidthMeter(
            context: Context,
            playerConfig: PlayerConfig,
        ): BandwidthMeterWrapper {
            // The when has no else, so every BandwidthMeterType subtype needs its own branch here.
            // Both kinds take the initial bitrate override, and the experimental kind passes its
            // percentile sample count as the sliding window's maximum weight, along with its
            // percentile and its minimum byte threshold.
            return when (val bandwidthMeterType = playerConfig.tweaksConfig.bandwidthMeterType) {
                is BandwidthMeterType.Default -> BandwidthMeters.createDefaultBandwidthMeter(
                    context = context,
                    initialBitrateEstimate = playerConfig.adaptationConfig.initialBandwidthEstimateOverride,
                    slidingWindowMaxWeight = bandwidthMeterType.bandwidthEstimateWeightLimit,
                )
                is BandwidthMeterType.Experimental -> BandwidthMeters.createExperimentalBandwidthMeter(
                    context = context,
                    initialBitrateEstimate = playerConfig.adaptationConfig.initialBandwidthEstimateOverride,
                    slidingWindowMaxWeight = bandwidthMeterType.slidingPercentileMaxSampleCount,
                    percentile = bandwidthMeterType.slidingPercentile,
                    minBytesTransferred = bandwidthMeterType.minBytesTransferred,
                )
            }
        }
    }
}
