/*
 * Tracks the most recently resumed activity through application lifecycle callbacks and hands that
 * activity to queued listeners. On resume it stores a weak reference in the shared lastActivity
 * and drains pendingActivityListeners. On pause it sets lastActivity to nullActivity. All other
 * callbacks are forwarded to EmptyLifecycleCallbacks. The instance must be registered with the
 * Application for any of these callbacks to run.
 */
package com.valdano.nexus.services

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

import com.valdano.nexus.util.EmptyLifecycleCallbacks
import com.valdano.nexus.util.LogLevel
import com.valdano.nexus.util.minimumLogLevel
import com.valdano.nexus.util.tagFor

import java.lang.ref.WeakReference

internal class CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    private val delegate = EmptyLifecycleCallbacks

    /**
     * Construction logs at Info only when Info meets minimumLogLevel. Any exception raised while
     * logging, including one from tag!!, is caught and sent to Log.e, so it cannot break
     * construction.
     */
    init {
        val level = LogLevel.Info
        if (level >= minimumLogLevel) {
            val message = "Component initialized (${System.identityHashCode(this)})"
            val tag = tagFor(this)
            try {
                level.logger(tag!!, message)
                if (level >= LogLevel.Warn) {
                    Log.v(tag, "Stack trace for prior call", RuntimeException())
                }
            } catch (e: Exception) {
                Log.e(tag, "Failure processing log message", e)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // From a pause until the next resume, lastActivity holds nullActivity rather than the
        // paused activity.
        lastActivity = nullActivity
    }

    override fun onActivityResumed(activity: Activity) {
        // The weak reference keeps the tracker from holding the activity in memory after the
        // platform releases it.
        lastActivity = WeakReference(activity)
        // Drain and notify all listeners waiting for a resumed activity
        do {
            val listener = pendingActivityListeners.poll()
            listener?.invoke(activity)
        } while (listener != null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        delegate.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        delegate.onActivityDestroyed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        delegate.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        delegate.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        delegate.onActivityStopped(activity)
    }
}
