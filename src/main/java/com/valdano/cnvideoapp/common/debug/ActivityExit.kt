/*
 * Finishes the calling activity and kills the app's own process, optionally first starting the
 * launch activity as a fresh task so the app restarts. findActivity unwraps ContextWrapper layers
 * until it reaches an Activity.
 */
package com.valdano.cnvideoapp.common.debug

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

/**
 * Extension method to close all open activities and kill the application.
 */
fun Context.exitApp(relaunch: Boolean = false) {
    if (relaunch) {
        // Tries the leanback launch intent when no regular one exists; with neither, error throws
        // before anything is finished.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
            ?: packageManager.getLeanbackLaunchIntentForPackage(packageName)

        if (intent != null) {
            startActivity(Intent.makeRestartActivityTask(intent.component))
        } else {
            error("No launch activity found for package $packageName")
        }
    }

    if (this is Activity) {
        finish()
    } else {
        findActivity(this)?.finish()
    }
    android.os.Process.killProcess(android.os.Process.myPid())
}

/**
 * Helper method to find the activity from the context
 */
private fun findActivity(context: Context): Activity? {
    var currentContext = context
    do {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = (currentContext as? ContextWrapper)?.baseContext ?: return null
    } while (currentContext != null)

    return null
}
