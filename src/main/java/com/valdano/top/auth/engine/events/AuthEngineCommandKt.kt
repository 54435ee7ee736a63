/*
 * Subscribes to the auth engine command channel on a BlockBridge. Each payload is moved to the
 * main thread and reported to the callback, either as a parsed AuthEngineCommand or as a failure
 * when parsing fails.
 */
@file:JvmName("AuthEngineCommandKt")

package com.valdano.top.auth.engine.events

import android.os.Handler
import android.os.Looper
import com.valdano.nexus.BlockBridge

fun BlockBridge.observeAuthEngine(callback: (value: Result<AuthEngineCommand>) -> Unit) {
    listen(
        AuthEngineCommand.AUTH_ENGINE_BRIDGE_COMMAND_ID
    ) {
        // A new main-looper Handler posts each payload, so the callback always runs on the main
        // thread, after the listener has returned.
        Handler(Looper.getMainLooper()).post {
            // A payload that is null, is not a map or lacks a known method produces a failure
            // Result rather than being dropped silently.
            AuthEngineCommand.deserialized(it as? Map<String, Any>)?.let { eventCommand ->
                callback(
                    Result.success(
                        eventCommand
                    )
                )
            } ?: callback(
                Result.failure(Throwable("Could not create AuthCommand"))
            )
        }
    }
}
