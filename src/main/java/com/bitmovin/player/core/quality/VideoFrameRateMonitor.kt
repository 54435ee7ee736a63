/*
 * Estimates the current video frame rate from render timestamps within the last second. The
 * renderer report processor calls onFrameRendered for each rendered frame, which, under the lock,
 * prunes timestamps older than one second and appends the new one. Reading currentVideoFrameRate
 * turns the timestamps still inside that window into frames per second. dispose unregisters the
 * callback.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.core.playback.RendererReportProcessor
import com.bitmovin.player.core.util.TimeProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class VideoFrameRateMonitor(
    private val rendererReportProcessor: RendererReportProcessor,
    private val timeProvider: TimeProvider,
) : VideoFrameRateProvider {
    /**
     * Appended in time order, so the newest entries sit at the end, which takeLastWhile in
     * computeFrameRate relies on.
     */
    private val frameTimestamps = mutableListOf<Long>()
    private val lock = ReentrantLock()

    init {
        rendererReportProcessor.setOnFrameRenderedCallback(::onFrameRendered)
    }

    override val currentVideoFrameRate: Float
        get() = computeFrameRate()

    override fun dispose() {
        rendererReportProcessor.setOnFrameRenderedCallback(null)
    }

    private fun onFrameRendered() {
        lock.withLock {
            val currentTime = timeProvider.currentTime

            // Remove timestamps older than 1 second
            frameTimestamps.removeWhere { it < currentTime - 1000 }

            // Record this frame's timestamp
            frameTimestamps.add(currentTime)
        }
    }

    private fun computeFrameRate(): Float {
        val oldestRelevantTime = timeProvider.currentTime - 1000
        val recentTimestamps = lock.withLock {
            frameTimestamps.takeLastWhile { it >= oldestRelevantTime }
        }
        // With fewer than two timestamps there is no interval, so the count (0 or 1) is returned;
        // otherwise, for example, a 40 ms value from averageIntervalMs gives 1 / 40 * 1000 = 25
        // fps.
        if (recentTimestamps.size < 2) return recentTimestamps.size.toFloat()

        // Calculate frame rate from recent timestamps
        val frameInterval = recentTimestamps.averageIntervalMs()

        // Convert frame interval to FPS
        return 1 / frameInterval * 1000
    }
}
