package com.valdano.nexus.services

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue

/** What CurrentActivityTracker keeps: the resumed activity and who waits for one. */
internal val nullActivity = WeakReference<Activity>(null)

internal var lastActivity: WeakReference<Activity> = nullActivity

internal val pendingActivityListeners = ConcurrentLinkedQueue<(Activity) -> Unit>()

/** Runs [listener] with the resumed activity, now or when one resumes. */
fun withCurrentActivity(listener: (Activity) -> Unit) {
    lastActivity.get()?.let(listener) ?: pendingActivityListeners.add(listener)
}
