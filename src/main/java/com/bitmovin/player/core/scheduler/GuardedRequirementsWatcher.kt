/*
 * Wraps the requirements watcher with a started flag guarded by a lock.
 */
package com.bitmovin.player.core.scheduler

import android.content.Context
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher

// Makes `start` and `stop` idempotent: repeated calls neither restart nor stop the watcher again.
internal class GuardedRequirementsWatcher(
    context: Context,
    listener: RequirementsWatcher.Listener,
    requirements: Requirements,
) : RequirementsWatcher(context, listener, requirements) {

    private val lock = Any()
    private var started = false

    override fun start(): Int {
        synchronized(lock) {
            if (started) {
                // A repeated start still returns a fresh check of unmet requirements without
                // registering again.
                return requirements.getNotMetRequirements(context)
            }
            started = true
        }
        // The base call runs outside the lock, so the flag changes before the watcher actually
        // starts or stops.
        return super.start()
    }

    override fun stop() {
        synchronized(lock) {
            if (!started) {
                return
            }
            started = false
        }
        super.stop()
    }
}
