/*
 * Gives the download managers the requirements their work depends on, a watcher that tells a
 * listener when those requirements change, and a way to replace them using a context.
 */
package com.bitmovin.player.core.download2

import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher

/** Supplies the download managers' requirements watcher and keeps their requirements. */
interface RequirementsProvider {
    val requirements: Requirements

    fun createRequirementsWatcher(
        context: Context,
        requirementsWatcherListener: RequirementsWatcher.Listener,
    ): RequirementsWatcher

    fun updateRequirements(requirements: Requirements, context: Context)
}
