/*
 * Wraps Media3's adaptive bitrate track selection so that, after each adaptation step, an optional
 * listener can replace the chosen track index. The nested factory creates these selections. It
 * takes buffer thresholds and the bandwidth fraction from the player's tweaks config when they are
 * set, and otherwise falls back to the factory's defaults. It also derives the adaptation
 * checkpoints from the quality-stability setting. Until a listener is set with
 * setSelectionOverrideListener, selection works exactly as in the base class.
 */
package com.bitmovin.player.core.abr

import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.source.chunk.MediaChunk
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.AdaptationCheckpoint
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.util.secondsToMillis

internal class SelectionOverrideTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    type: Int,
    bandwidthMeter: BandwidthMeter,
    minDurationForQualityIncreaseMs: Long,
    maxDurationForQualityDecreaseMs: Long,
    minDurationToRetainAfterDiscardMs: Long,
    maxWidthToDiscard: Int,
    maxHeightToDiscard: Int,
    bandwidthFraction: Float,
    bufferedFractionToLiveEdgeForQualityIncrease: Float,
    adaptationCheckpoints: MutableList<AdaptationCheckpoint>,
    clock: Clock
) : AdaptiveTrackSelection(
    group,
    tracks,
    type,
    bandwidthMeter,
    minDurationForQualityIncreaseMs,
    maxDurationForQualityDecreaseMs,
    minDurationToRetainAfterDiscardMs,
    maxWidthToDiscard,
    maxHeightToDiscard,
    bandwidthFraction,
    bufferedFractionToLiveEdgeForQualityIncrease,
    adaptationCheckpoints,
    clock
) {
    /**
     * Null means no override. It is copied into a local inside updateSelectedTrack so that the
     * smart cast stays valid.
     */
    private var selectionOverrideListener: IndexOverrideListener? = null

    fun setSelectionOverrideListener(listener: IndexOverrideListener?) {
        selectionOverrideListener = listener
    }

    /**
     * Updates the selected track exactly as the original [AdaptiveTrackSelection], but allows
     * an [IndexOverrideListener] to force a different track index after adaptation logic runs.
     */
    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: MutableList<out MediaChunk>,
        mediaChunkIterators: Array<out MediaChunkIterator?>
    ) {
        // This must be captured before super runs, because the base call overwrites selectedIndex.
        // The listener and the reason check both compare against this earlier value.
        val previousSelectedIndex = this.selectedIndex
        super.updateSelectedTrack(
            playbackPositionUs,
            bufferedDurationUs,
            availableDurationUs,
            queue,
            mediaChunkIterators
        )
        val localSelectionOverrideListener = selectionOverrideListener ?: return

        val newIndex = this.selectedIndex
        // The group is built from a copy of this selection's own formats. Indices passed in and
        // returned are therefore in this selection's index space (0 until length), not the
        // original group's, and the listener cannot change the base class's array.
        val overridden = localSelectionOverrideListener.overrideIndex(
            group = TrackGroup(*formats.copyOf()),
            previousSelectedIndex = previousSelectedIndex,
            newlySelectedIndex = newIndex
        )

        // An out-of-range result leaves the adaptive choice in place. For example, with length 3
        // and the algorithm picking 1, a listener returning 2 gives index 2, while returning -1 or
        // 5 keeps index 1.
        if (overridden in 0..<length) {
            selectedIndex = overridden
            // If the override lands back on the previous index, the reason set by the base class
            // is left as it was.
            if (previousSelectedIndex != selectedIndex) {
                // first value of the custom selection reason range
                reason = 10000
            }
        }
    }

    /**
     * Listener for manually overriding the selected track index in an [SelectionOverrideTrackSelection].
     */
    fun interface IndexOverrideListener {
        /**
         * Called after the ABR algorithm determines a track index,
         * allowing replacing that index with a custom one.
         */
        fun overrideIndex(
            group: TrackGroup,
            previousSelectedIndex: Int,
            newlySelectedIndex: Int
        ): Int
    }

    /**
     * The base factory is given library defaults. createAdaptiveTrackSelection replaces some of
     * them with values from the config.
     */
    class AdaptiveSelectionFactory(
        private val config: PlayerConfig,
    ) : AdaptiveTrackSelection.Factory(
        DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS,
        DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS,
        DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
        DEFAULT_MAX_WIDTH_TO_DISCARD,
        DEFAULT_MAX_HEIGHT_TO_DISCARD,
        DEFAULT_BANDWIDTH_FRACTION,
        AnchorLinkMapper.toAdaptationCheckpoints(config.adaptationConfig.qualityStabilityBalance),
        Clock.DEFAULT
    ) {
        override fun createAdaptiveTrackSelection(
            group: TrackGroup,
            tracks: IntArray,
            type: Int,
            bandwidthMeter: BandwidthMeter,
            adaptationCheckpoints: MutableList<AdaptationCheckpoint>
        ): AdaptiveTrackSelection {
            // Each tweak is given in seconds and converted with secondsToMillis, and a null tweak
            // falls back to the factory's own value. For example, a buffer level of 10.0 seconds
            // becomes 10000 ms.
            return SelectionOverrideTrackSelection(
                group, tracks, type, bandwidthMeter,
                config.tweaksConfig.minForwardBufferLevelForQualityIncrease?.secondsToMillis()
                    ?: minDurationForQualityIncreaseMs,
                config.tweaksConfig.maxForwardBufferLevelForQualityDecrease?.secondsToMillis()
                    ?: maxDurationForQualityDecreaseMs,
                config.tweaksConfig.minForwardBufferLevelForQualityIncrease?.secondsToMillis()
                    ?: minDurationToRetainAfterDiscardMs,
                maxWidthToDiscard, maxHeightToDiscard,
                config.tweaksConfig.bandwidthFractionAvailableToUse ?: bandwidthFraction,
                bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock
            )
        }
    }
}
