/*
 * Runs suspend work from a broadcast receiver in a new coroutine, keeping the broadcast pending
 * until the block finishes.
 */
package com.valdano.cnvideoapp.data.manager

import android.content.BroadcastReceiver
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun BroadcastReceiver.goAsync(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    // Resolves to the receiver's member goAsync, which takes precedence over this extension, so
    // this is not recursive.
    val result = goAsync()
    CoroutineScope(SupervisorJob()).launch(context) {
        try {
            block()
        } finally {
            // The pending broadcast must be finished whether the block succeeds or fails
            result.finish()
        }
    }
}
