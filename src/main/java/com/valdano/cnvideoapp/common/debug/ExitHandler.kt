package com.valdano.cnvideoapp.common.debug

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import androidx.fragment.app.Fragment

/**
 *  Finishes the activity behind the given context and then kills the process.
 *
 *  @receiver The context to exit from.
 *  @param restart If you want the app to restart after the exit.
 */
fun Context.exitApp(restart: Boolean = false) {
    var intent: Intent
    if (restart) {
        val packageManager: PackageManager = packageManager
        // Falls back to the leanback launcher for TV builds. With neither, error() throws
        // IllegalStateException and nothing exits.
        intent = (packageManager.getLaunchIntentForPackage(packageName)
            ?: packageManager.getLeanbackLaunchIntentForPackage(packageName)
            ?: error("No launch activity found for package $packageName"))

        // The new task is requested before the finish and the kill below.
        startActivity(Intent.makeRestartActivityTask(intent.component))
    }

    when (val target: Any = this) {
        is Activity -> target.finish()
        is Fragment -> target.requireActivity().finish()
        else -> findActivity()?.finish()
    }

    // Ends this process even when no Activity was found to finish.
    Process.killProcess(Process.myPid())
}

// Walks down the ContextWrapper chain until an Activity is found.
private fun Context.findActivity(): Activity? {
    var c: Context? = this
    while (c != null) {
        if (c is Activity) return c
        // A context that is neither an Activity nor a ContextWrapper ends the search with null.
        c = (c as? ContextWrapper)?.baseContext ?: return null
    }
    return null
}
