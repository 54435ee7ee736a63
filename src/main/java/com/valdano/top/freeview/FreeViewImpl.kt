/*
 * Implements FreeView by forwarding session commands and queries over a BlockBridge and turning
 * bridge events into typed dispatches on a SessionEventCollection. Construction parses the config,
 * merges debug logging settings into the global TOPLog configuration, registers bridge listeners
 * whose handles are collected in a CompositeCloseable, and prunes expired stored entries. Query
 * results come back through the bridge callback and are posted to the main looper before reaching
 * the caller. destroy asks the bridge service to tear down, and only after a non-null reply does
 * it drop listeners and close the bridge on the main thread.
 */
package com.valdano.top.freeview

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valdano.nexus.BlockBridge
import com.valdano.nexus.nexusPlatform
import com.valdano.nexus.util.CompositeCloseable
import com.valdano.nexus.util.registerWith
import com.valdano.top.freeview.bridge.EndSessionCommand
import com.valdano.top.freeview.bridge.FreeViewBridgeCommand
import com.valdano.top.freeview.bridge.IncrementTimeSpentCommand
import com.valdano.top.freeview.bridge.StartSessionCommand
import com.valdano.top.freeview.bridge.observeLogger
import com.valdano.top.freeview.bridge.send
import com.valdano.top.freeview.events.SessionEndedResult
import com.valdano.top.freeview.events.SessionErroredResult
import com.valdano.top.freeview.events.SessionEventCollection
import com.valdano.top.freeview.events.SessionExpiredResult
import com.valdano.top.freeview.events.SessionProgressResult
import com.valdano.top.freeview.events.SessionStartedResult
import com.valdano.top.freeview.events.SessionType
import com.valdano.top.freeview.model.DebugConfig
import com.valdano.top.freeview.model.DebugLogConfig
import com.valdano.top.freeview.model.FreeViewConfig
import com.valdano.top.freeview.model.FreeViewError
import com.valdano.top.freeview.model.SessionContent
import com.valdano.top.std.logger.LogManagerImpl
import com.valdano.top.std.logger.Logger
import com.valdano.top.std.logger.TOPLog

internal class FreeViewImpl(
    private val bridge: BlockBridge,
    config: Any?,
) : FreeView {

    override val events = SessionEventCollection()
    /**
     * A non-map config fails on the unchecked cast, and a map that does not deserialize throws
     * IllegalArgumentException, so a FreeViewImpl never exists with an unparsed config.
     */
    override val config: FreeViewConfig =
        FreeViewConfig.deserialized(config as Map<String, Any?>)
            ?: throw IllegalArgumentException("Invalid config passed to Freeview")
    private val closeables = CompositeCloseable()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val logger: Logger = TOPLog.getLogger("FreeViewImpl")

    init {
        // setup works on its own deserialized copy of the passed config
        setup(
            FreeViewConfig.deserialized(config as Map<String, Any?>)
                ?: throw IllegalArgumentException("Invalid config passed to Freeview"),
        )
        // Listeners are attached only after setup has pushed the merged logging settings into
        // TOPLog.
        listeners()
        removeExpiredEntriesFromStorage()
    }

    private fun listeners() {
        // A sessionStarted payload that does not parse is reported as a sessionEnded with 0, so
        // subscribers still see the session close instead of getting nothing.
        bridge.listen("sessionStarted") { event ->
            val parsed = SessionStartedResult.deserialized(event as Map<String, Any?>)
            if (parsed != null) {
                events.sessionStarted.dispatch(parsed)
            } else {
                events.sessionEnded.dispatch(
                    SessionEndedResult(
                        SessionType.SessionEnded,
                        0,
                    ),
                )
            }
        }.registerWith(closeables)

        // Same fallback as sessionStarted: an unparseable progress payload becomes a sessionEnded
        // with 0.
        bridge.listen("sessionProgress") { event ->
            val parsed = SessionProgressResult.deserialized(event as Map<String, Any?>)
            if (parsed != null) {
                events.sessionProgress.dispatch(parsed)
            } else {
                events.sessionEnded.dispatch(
                    SessionEndedResult(
                        SessionType.SessionEnded,
                        0,
                    ),
                )
            }
        }.registerWith(closeables)

        // The fallback here uses the one-argument SessionEndedResult constructor rather than
        // passing 0.
        bridge.listen("sessionExpired") { event ->
            val parsed = SessionExpiredResult.deserialized(event as Map<String, Any?>)
            if (parsed != null) {
                events.sessionExpired.dispatch(parsed)
            } else {
                events.sessionEnded.dispatch(
                    SessionEndedResult(
                        SessionType.SessionEnded,
                    ),
                )
            }
        }.registerWith(closeables)

        // Unparseable sessionEnded payloads are dropped without any dispatch.
        bridge.listen("sessionEnded") { event ->
            val parsed = SessionEndedResult.deserialized(event as Map<String, Any?>)
            if (parsed != null) {
                events.sessionEnded.dispatch(parsed)
            }
        }.registerWith(closeables)

        // Both parses below run on the same payload independently, so a payload that parses both
        // as SessionErroredResult and as FreeViewError dispatches sessionErrored twice.
        bridge.listen("sessionErrored") { event ->
            val parsed = SessionErroredResult.deserialized(event as Map<String, Any?>)
            if (parsed != null) {
                events.sessionErrored.dispatch(parsed)
            }
            val error = FreeViewError.deserialized(event as? Map<String, Any?>)
            if (error != null) {
                events.sessionErrored.dispatch(
                    SessionErroredResult(
                        SessionType.SessionErrored,
                        error,
                    )
                )
            }
        }.registerWith(closeables)

        // Log messages from the bridge are forwarded to the shared log manager, and parse failures
        // are logged locally.
        bridge.observeLogger { data ->
            data.onSuccess { logMessage ->
                LogManagerImpl.shared.sendSharedMessage(logMessage)
            }

            data.onFailure { error ->
                logger.error(error.localizedMessage ?: "Error parsing log data")
            }
        }
    }

    /**
     * Builds a DebugLogConfig from the freeview logger's current levels and categories plus the
     * top-level enabled flag, overlays any explicit logging settings, pushes the result into
     * TOPLog, and returns a DebugConfig whose logging is the merged one.
     */
    private fun mergeAndApplyLogConfig(debugConfig: DebugConfig?): DebugConfig {
        val freeviewConfig = TOPLog.getConfig("freeview")

        val mergedConfig = DebugLogConfig(
            enabled = debugConfig?.enabled,
            allowedLevels = freeviewConfig?.allowedLevels,
            categories = freeviewConfig?.categories,
        )

        // When no debug config is given, a new DebugConfig wrapping mergedConfig is returned.
        return (debugConfig ?: DebugConfig(logging = mergedConfig)).apply {
            debugConfig?.logging?.let { logging ->
                mergedConfig.apply {
                    logging.enabled?.let {
                        // Logging stays enabled only if both flags allow it, with a missing
                        // top-level flag counting as true. For example, logging.enabled = true
                        // with debugConfig.enabled = false gives false.
                        enabled = it && (debugConfig.enabled ?: true)
                    }

                    // Explicit categories override same-named keys from TOPLog. For example,
                    // existing {a: true, b: false} merged with {b: true} gives {a: true, b: true}.
                    logging.categories?.let { categories ->
                        this.categories = (this.categories?.toMutableMap() ?: mutableMapOf()).apply {
                            categories.forEach { (key, value) ->
                                this[key] = value
                            }
                        }
                    }

                    logging.allowedLevels?.let { allowedLevels ->
                        this.allowedLevels = (this.allowedLevels?.toMutableMap() ?: mutableMapOf()).apply {
                            allowedLevels.forEach { (key, value) ->
                                this[key] = value
                            }
                        }
                    }
                }
            }

            // If neither flag is set, the top-level flag falls back to the freeview logger's
            // current enabled state.
            if (debugConfig?.enabled == null && this.logging?.enabled == null) {
                enabled = freeviewConfig?.enabled
            }
        }.also { mergedDebugConfig ->
            mergedConfig.enabled?.also {
                TOPLog.updateConfig(enabled = it)
                TOPLog.updateConfig(logger = "freeview", enabled = it)
            }

            // Levels and categories are always pushed, even when they are null.
            TOPLog.updateConfig(allowedLevels = mergedConfig.allowedLevels, categories = mergedConfig.categories)

            mergedDebugConfig.logging = mergedConfig
        }
    }

    // Removes expired entries from storage
    private fun removeExpiredEntriesFromStorage() {
        // Entries are read from the SharedPreferences file used as async local storage.
        val sharedPreferences = nexusPlatform.applicationContext.getSharedPreferences(
            "__NEXUS__AsyncLocalStorage",
            Context.MODE_PRIVATE,
        ) ?: return

        val entries: Map<String?, Any?>? = sharedPreferences.all ?: return

        sharedPreferences.edit().apply {
            val now = System.currentTimeMillis()

            // Only keys containing "top-freeview::" are considered. All other entries are left
            // untouched.
            entries?.entries?.forEach { (key, value) ->
                if (key?.contains("top-freeview::") != true) {
                    return@forEach
                }

                // Keeps only lowercase letters, digits, commas, colons and hyphens, then splits
                // into key:value pairs. For example, {"expires":1700,"x":"y"} becomes
                // expires:1700,x:y, so data["expires"] is "1700". Uppercase letters and dots are
                // stripped.
                val data = value.toString()
                    .replace(Regex("[^a-z0-9,:-]"), "")
                    .split(",")
                    .map { it.split(":") }
                    .map { it.first() to it.last() }
                    .toMap()

                val expires = data["expires"]
                // A missing or non-numeric expires value becomes 0, so such entries are always
                // removed.
                val expirationTime = expires?.toLongOrNull() ?: 0L

                if (now > expirationTime) {
                    remove(key)
                }
            }

            // All removals are committed together with one asynchronous apply.
            apply()
        }
    }

    /**
     * Replaces config.debugConfig with the merged value, and then may override it based on the
     * global TOPLog state.
     */
    private fun setup(config: FreeViewConfig) {
        config.apply {
            debugConfig = mergeAndApplyLogConfig(debugConfig)

            // If there is still no top-level flag and TOPLog is enabled globally, the merged
            // config is replaced by a fully enabled one, which drops the merged logging maps.
            if (debugConfig?.enabled == null && TOPLog.enabled) {
                debugConfig = DebugConfig(
                    enabled = true,
                    logging = DebugLogConfig(
                        enabled = true,
                    ),
                )
            } else if (debugConfig?.enabled == true) {
                TOPLog.updateConfig(
                    enabled = true,
                )
            }
        }
    }

    /**
     * Only the bridge is closed here. Event listeners and registered bridge listeners are not
     * released.
     */
    override fun close() {
        bridge.close()
    }

    /**
     * Expired entries are pruned before the destroy request is sent to the service.
     */
    override fun destroy() {
        removeExpiredEntriesFromStorage()

        try {
            bridge.invokeService(
                "freeview::destroy",
                null,
            ) { _, data, _ ->

                mainHandler.post {
                    // Teardown runs on the main thread, and only if the service replies with
                    // non-null data.
                    data?.let {
                        events.removeAllListeners()
                        closeables.close()
                        bridge.close()
                    }
                }
            }
        } catch (err: Throwable) {
            // Only exceptions thrown synchronously by invokeService reach this handler, and they
            // are logged rather than rethrown.
            logger.error("Error destroying FreeView instance", hashMapOf<String, Any>("error" to err))
        }
    }

    override fun endSession() {
        // The command is sent without waiting for a reply. The result arrives later as a bridge
        // event.
        bridge.send(FreeViewBridgeCommand.create(EndSessionCommand()))
    }

    /**
     * An error that deserializes to FreeViewError is delivered as a failure, and a Number is
     * delivered as a success, both on the main thread. If the error does not deserialize or the
     * data is not a Number, the handler is not called. If both are present, it is called twice.
     */
    override fun getExpiration(handler: (Result<Number>) -> Unit) {
        bridge.invokeService("freeview::getExpiration", null) { _, data, err ->
            mainHandler.post {
                err?.let { error ->
                    FreeViewError.deserialized(error as? Map<String, Any?>)?.let {
                        handler(Result.failure(it))
                    }
                }

                data?.let { result ->
                    (result as? Number)?.let {
                        handler(Result.success(it))
                    }
                }
            }
        }
    }

    /**
     * Uses the same callback handling as getExpiration, against the getTimeRemaining service.
     */
    override fun getTimeRemaining(handler: (Result<Number>) -> Unit) {
        bridge.invokeService("freeview::getTimeRemaining", null) { _, data, err ->
            mainHandler.post {
                err?.let { error ->
                    FreeViewError.deserialized(error as? Map<String, Any?>)?.let {
                        handler(Result.failure(it))
                    }
                }

                data?.let { result ->
                    (result as? Number)?.let {
                        handler(Result.success(it))
                    }
                }
            }
        }
    }

    /**
     * Uses the same callback handling as getExpiration, against the getTotalTime service.
     */
    override fun getTotalTime(handler: (Result<Number>) -> Unit) {
        bridge.invokeService("freeview::getTotalTime", null) { _, data, err ->
            mainHandler.post {
                err?.let { error ->
                    FreeViewError.deserialized(error as? Map<String, Any?>)?.let {
                        handler(Result.failure(it))
                    }
                }

                data?.let { result ->
                    (result as? Number)?.let {
                        handler(Result.success(it))
                    }
                }
            }
        }
    }

    /**
     * Sends the command without waiting for a reply.
     */
    override fun incrementTimeSpent() {
        bridge.send(FreeViewBridgeCommand.create(IncrementTimeSpentCommand()))
    }

    override fun startSession(content: SessionContent) {
        // Expired stored entries are pruned before the start command is sent.
        removeExpiredEntriesFromStorage()
        bridge.send(FreeViewBridgeCommand.create(StartSessionCommand(content)))
    }
}
