package com.bitmovin.player.core.offline6

import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.player.core.offline2.OfflineLicenseStore

/**
 * Kicks off download tasks using the Requirements and Scheduler paradigm.
 * When a Requirement is not met, the Scheduler will schedule the job of starting (or keeping) the service, once
 * the Requirement is fulfilled.
 */
class RequirementsScheduler(
    private val context: Context,
    private val scheduler: Scheduler?,
    private var scheduledRequirements: Requirements,
) : RequirementsWatcher.Listener {

    /**
     * The scheduler is brought in line with the license store as soon as the instance is created.
     */
    init {
        updateScheduler()
    }

    /**
     * Resets the scheduler, canceling any previously scheduled tasks.
     * Sets scheduledRequirements to a Requirements object with requirements flag 0 denoting
     * that there are no requirements to be evaluated.
     */
    private fun resetScheduler() {
        // Requirements(0) means nothing is scheduled. cancel() is only called when something was
        // scheduled, so repeated resets do nothing.
        val nullRequirements = Requirements(0)
        if (this.scheduledRequirements != nullRequirements) {
            scheduler?.cancel()
            this.scheduledRequirements = nullRequirements
        }
    }

    /**
     * Sets the requirements of the provided [OfflineLicenseStore] to the scheduler.
     */
    fun updateScheduler(): Boolean {
        val isEnabled = OfflineLicenseStore.isEnabled()

        // With no scheduler, the result is true only when the feature is disabled, since nothing
        // can be scheduled.
        if (scheduler == null) {
            // Feature not supported
            return !isEnabled
        }

        if (!isEnabled) {
            // Reset scheduler
            resetScheduler()
            return true
        }

        val backgroundUsage = OfflineLicenseStore.requirements()

        // Check if the scheduler supports all requirements
        val supportedRequirements = scheduler.getSupportedRequirements(backgroundUsage)
        // getSupportedRequirements returns the subset the scheduler can handle. Any difference
        // means at least one requirement cannot be watched, so nothing stays scheduled.
        val unsupportedRequirements = supportedRequirements != backgroundUsage
        if (unsupportedRequirements) {
            resetScheduler()
            return false
        }

        // We have already scheduled with given requirements
        if (this.scheduledRequirements == backgroundUsage) {
            return true
        }

        // Schedule download with new requirements
        return if (scheduler.schedule(
                backgroundUsage,
                context.packageName,
                "com.bitmovin.media3.exoplayer.downloadService.action.RESTART",
            )
        ) {
            this.scheduledRequirements = backgroundUsage
            true
        } else {
            // Scheduler does not support provided requirements
            resetScheduler()
            false
        }
    }

    // implements RequirementsWatcher.Listener
    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, requirementsState: Int) {
        // The watcher's state is not used. Everything is re-read from OfflineLicenseStore.
        updateScheduler()
    }
}
