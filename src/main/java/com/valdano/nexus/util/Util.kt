/*
 * Shared helpers: logging through android.util.Log, gated by the global minimumLogLevel and tagged
 * by the caller's class name; a do-nothing lifecycle callbacks object; and a CompositeCloseable
 * that releases many Closeables with one close().
 */
package com.valdano.nexus.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import java.io.Closeable

/**
 * Declaration order is severity order, since log compares levels by their ordinal.
 */
enum class LogLevel(val logger: (String, String) -> Int) {
    Verbose({ t, m -> Log.v(t, m) }),
    Debug({ t, m -> Log.d(t, m) }),
    Info({ t, m -> Log.i(t, m) }),
    Warn({ t, m -> Log.w(t, m) }),
    Error({ t, m -> Log.e(t, m) }),
}

var minimumLogLevel: LogLevel = LogLevel.Info

/**
 * Null gives null; an anonymous class, whose simpleName is empty, gets "nexus".
 */
fun tagFor(any: Any?): String? = any?.let { it::class.java.simpleName.ifEmpty { "nexus" } }

/** Logs [message] under this value's tag when [level] is at least [minimumLogLevel]. */
fun Any?.log(level: LogLevel, message: () -> String) {
    // message() runs only when the level passes, so with the default Info a Debug call never
    // builds its string.
    if (level >= minimumLogLevel) level.logger(tagFor(this) ?: "nexus", message())
}

object EmptyLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/** Closes every registered closeable at once. */
class CompositeCloseable : Closeable {
    private val closeables = mutableListOf<Closeable>()

    fun add(closeable: Closeable) = synchronized(closeables) { closeables.add(closeable) }

    override fun close() {
        // The list is copied and cleared under the lock and closed outside it, so a second close()
        // closes nothing again.
        val all = synchronized(closeables) { closeables.toList().also { closeables.clear() } }
        all.forEach { it.close() }
    }
}

fun Closeable.registerWith(composite: CompositeCloseable): Closeable = also { composite.add(it) }
