package com.valdano.top.std.logger

import com.valdano.top.std.events.BaseEventResult
import java.util.concurrent.ConcurrentHashMap

/** The logger event types, one signal each in LogEvents. */
enum class LogEventType {
    Verbose,
    Debug,
    Info,
    Warning,
    Error,
    ConfigChanged,
}

/** Any result a LogEvents signal carries. */
typealias LogEventBaseResult = BaseEventResult<LogEventType>

/** Where log messages go: each target dispatches on its own serial queue. */
interface LogTarget {
    val id: String
    val serialQueue: java.util.concurrent.ExecutorService
    fun dispatch(message: LogMessage)
}

/** Receives each message a logger lets through. */
interface LogMessageListener {
    fun loggerPushed(message: LogMessage)
}

/** Options for a new logger; each null falls back to the parent's value or the manager's config. */
data class LoggerOptions(
    val context: String? = null,
    val source: Pair<String, Boolean>? = null,
    val contextDetail: String? = null,
    val canBeEnabled: Boolean? = null,
    val categories: Map<String, Boolean>? = null,
    val allowedLevels: Map<LogMessage.Level, Boolean>? = null,
    val filters: List<String>? = null,
)

/** The manager's state: the global config and one config per named logger source. */
data class ManagerConfig(
    val global: LogConfig,
    val loggers: Map<String, LogConfig>,
)

/** A message logged by a block's own logger and passed on through the bridge. */
data class SharedLogMessage(
    val time: Double,
    val type: String,
    val context: String,
    val contextDetail: String,
    val message: String,
)

/**
 * Keeps the loggers and their configs and sends the messages they let through to the targets
 * (the console and the event target).
 */
class LogManagerImpl private constructor() : LogMessageListener {
    companion object {
        val shared = LogManagerImpl()
    }

    val eventTarget = EventLogTarget()
    private val proxy = LogProxy(listOf(ConsoleLogTarget(), eventTarget))
    private val loggers = ConcurrentHashMap<String, MutableList<Logger>>()
    internal val configs = ConcurrentHashMap<String, LogConfig>()
    var global: LogConfig = LogConfig.defaultGlobal.copy(
        categories = mutableMapOf(),
        allowedLevels = LogMessage.Level.default.toMutableMap()
    )
        private set

    fun getLogger(context: String, options: LoggerOptions = LoggerOptions()): Logger {
        val source = options.source ?: (context to (configs[context]?.enabled ?: global.enabled))
        val config = configs[source.first]
        val logger = LoggerImpl(
            context = options.context ?: context,
            contextDetail = options.contextDetail ?: "",
            enabled = options.canBeEnabled ?: true,
            categories = options.categories ?: (config?.categories ?: global.categories),
            allowedLevels = options.allowedLevels ?: (config?.allowedLevels ?: global.allowedLevels),
            source = source,
            listener = this,
            filters = options.filters ?: emptyList()
        )
        loggers.getOrPut(source.first) { mutableListOf() }.add(logger)
        return logger
    }

    /** Makes the category [filter] known under [source], off unless a config turns it on. */
    fun registerFilter(filter: String, source: String) {
        val config = configs.getOrPut(source) { LogConfig(enabled = global.enabled) }
        if (!config.categories.containsKey(filter)) config.categories[filter] = global.categories[filter] ?: false
    }

    fun sendSharedMessage(message: SharedLogMessage) {
        val level = LogMessage.Level.from(message.type)
        if (global.enabled && global.allowedLevels[level] == true) {
            proxy.push(LogMessage(message.message, message.context, message.contextDetail, payload = null, level = level))
        }
    }

    override fun loggerPushed(message: LogMessage) {
        proxy.push(message)
    }

    fun getConfig(logger: String?): LogConfig? = if (logger == null) global else configs[logger]

    fun updateConfig(
        logger: String? = null,
        enabled: Boolean? = null,
        allowedLevels: Map<LogMessage.Level, Boolean>? = null,
        categories: Map<String, Boolean>? = null,
    ) {
        val config = if (logger == null) global else configs.getOrPut(logger) { LogConfig(enabled = global.enabled) }
        enabled?.let { config.enabled = it }
        allowedLevels?.let { config.allowedLevels.putAll(it) }
        categories?.let { config.categories.putAll(it) }
        val targets = if (logger == null) loggers.values.flatten() else loggers[logger].orEmpty()
        targets.forEach {
            it.updateConfig(
                allowedLevels = config.allowedLevels,
                categories = config.categories,
                source = it.source.first to config.enabled
            )
        }
        eventTarget.logEvents.configChanged.dispatch(
            LogConfigChangedEventResult(LogEventType.ConfigChanged, ManagerConfig(global, configs.toMap()))
        )
    }
}

/** The logging entry point of the player, auth and freeview blocks. */
object TOPLog {
    val enabled: Boolean
        get() = LogManagerImpl.shared.global.enabled

    val events: LogEvents
        get() = LogManagerImpl.shared.eventTarget.logEvents

    fun getLogger(context: String): Logger = LogManagerImpl.shared.getLogger(context)

    fun getConfig(logger: String? = null): LogConfig? = LogManagerImpl.shared.getConfig(logger)

    fun updateConfig(
        logger: String? = null,
        enabled: Boolean? = null,
        allowedLevels: Map<LogMessage.Level, Boolean>? = null,
        categories: Map<String, Boolean>? = null,
    ) = LogManagerImpl.shared.updateConfig(logger, enabled, allowedLevels, categories)
}
