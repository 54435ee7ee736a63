/*
 * Decides whether a logger emits, and turns accepted calls into LogMessage objects for the
 * listener. applyFiltersAndToggle recomputes enabled from canBeEnabled, source, filters and
 * categories, and runs again whenever source, canBeEnabled or categories is set. The level check
 * happens at send time against allowedLevels. child and filter build new loggers through
 * LogManagerImpl.shared, copying this logger's settings and overriding one of them. updateConfig
 * goes through the setters, so enabled is refreshed.
 */
package com.valdano.top.std.logger

internal class LoggerImpl(
    context: String,
    contextDetail: String,
    enabled: Boolean,
    categories: Map<String, Boolean>,
    allowedLevels: Map<LogMessage.Level, Boolean>,
    source: Pair<String, Boolean>,
    private val listener: LogMessageListener,
    filters: List<String>
) : Logger {
    /**
     * The constructor's enabled argument seeds _canBeEnabled instead; init overwrites this value.
     */
    override var enabled: Boolean = true

    private var _source: Pair<String, Boolean> = source
    /**
     * Setting source recomputes enabled.
     */
    override var source: Pair<String, Boolean>
        get() = this._source
        set(value) {
            this._source = value
            this.applyFiltersAndToggle()
        }

    override var context: String = context
    override var contextDetail: String = contextDetail

    private var _filters: List<String> = filters
    /**
     * Unlike source, canBeEnabled and categories, setting filters does not recompute enabled.
     */
    override var filters: List<String>
        get() = this._filters
        set(value) { this._filters = value }

    private var _canBeEnabled: Boolean = enabled
    override var canBeEnabled: Boolean
        get() = this._canBeEnabled
        set(value) {
            this._canBeEnabled = value
            this.applyFiltersAndToggle()
        }

    private var _categories: Map<String, Boolean> = categories
    override var categories: Map<String, Boolean>
        get() = this._categories
        set(value) {
            this._categories = value
            this.applyFiltersAndToggle()
        }

    override var allowedLevels: Map<LogMessage.Level, Boolean> = allowedLevels

    /**
     * Keeps applyFiltersAndToggle from doing anything until init sets it, then enabled is computed
     * once.
     */
    private var canApplyFilters: Boolean = false

    init {
        this.canApplyFilters = true
        this.applyFiltersAndToggle()
    }

    /**
     * Example: source ("app", true), filters ["net", "net.http"], categories {"net": true,
     * "net.http": false}. enabled starts true, stays true for "net", then turns false at
     * "net.http" and the loop stops.
     */
    private fun applyFiltersAndToggle() {
        if (!this.canApplyFilters) {
            return
        }
        // If the logger can't be enable move on
        if (!this.canBeEnabled) {
            this.enabled = false
            return
        }

        // If there are no filters the enabled state of the children is
        // derived from the logger's source ?: true/false
        // otherwise continue
        if (this.filters.isEmpty()) {
            this.enabled = this.source.second
            return
        }

        this.enabled = this.source.second

        // Loop through the filters and determine if each filter enabled
        for (filter in this.filters) {
            // A filter with no category entry is skipped and does not disable the logger.
            val isEnabled = this.categories[filter] ?: continue
            this.enabled = this.enabled && isEnabled && this.source.second

            if (!this.enabled) {
                break
            }
        }
    }

    /**
     * Each option left null falls back to this logger's value; allowedLevels and filters are
     * copied into new mutable collections, while categories is passed as the same map.
     */
    private fun createChildLogger(options: LoggerOptions): Logger {
        val opts = LoggerOptions(
            context = options.context ?: this.context,
            source = options.source ?: this.source,
            contextDetail = options.contextDetail ?: this.contextDetail,
            canBeEnabled = options.canBeEnabled ?: this.canBeEnabled,
            categories = options.categories ?: this.categories,
            allowedLevels = options.allowedLevels ?: this.allowedLevels.toMutableMap(),
            filters = options.filters ?: this.filters.toMutableList()
        )

        // Neither caller sets context, so opts.context equals the this.context passed here.
        return LogManagerImpl.shared.getLogger(this.context, opts)
    }

    private fun sendMessageWithType(message: String, type: LogMessage.Level, payload: HashMap<String, Any>?) {
        // A level missing from the map is treated as disallowed, the same as false.
        val allowed = this.allowedLevels[type]

        if (!this.enabled || allowed == null || !allowed) {
            return
        }

        // Shadows the text parameter; the timestamp defaults to the current time.
        val message = LogMessage(
            text = message,
            context = this.context,
            contextDetail = this.contextDetail,
            payload = payload,
            level = type
        )

        this.listener.loggerPushed(message)
    }

    override fun child(contextDetail: String): Logger {
        // Example: detail "Main" with child("Net") gives "Main | Net"; an empty detail gives just
        // "Net".
        var calculatedContext: String = if (this.contextDetail.isEmpty()) {
            contextDetail
        } else {
            "${this.contextDetail} | $contextDetail"
        }
        return this.createChildLogger(LoggerOptions(contextDetail = calculatedContext))
    }

    override fun debug(message: String, payload: HashMap<String, Any>?) {
        this.sendMessageWithType(message, LogMessage.Level.Debug, payload)
    }

    override fun error(message: String, payload: HashMap<String, Any>?) {
        this.sendMessageWithType(message, LogMessage.Level.Error, payload)
    }

    override fun info(message: String, payload: HashMap<String, Any>?) {
        this.sendMessageWithType(message, LogMessage.Level.Info, payload)
    }

    override fun verbose(message: String, payload: HashMap<String, Any>?) {
        this.sendMessageWithType(message, LogMessage.Level.Verbose, payload)
    }

    override fun warning(message: String, payload: HashMap<String, Any>?) {
        this.sendMessageWithType(message, LogMessage.Level.Warning, payload)
    }

    override fun filter(criteria: String): Logger {
        // Filters nest as dot paths: with filters ["net"], filter("http") yields "net.http". It is
        // registered under the source name before the child is built.
        val previous = this.filters.lastOrNull()
        val value = if (previous != null) "$previous.$criteria" else criteria
        LogManagerImpl.shared.registerFilter(value, this.source.first)
        val newFilters = this.filters.toMutableList()
        newFilters.add(value)
        return this.createChildLogger(LoggerOptions(filters = newFilters))
    }

    override fun updateConfig(
        allowedLevels: Map<LogMessage.Level, Boolean>?,
        categories: Map<String, Boolean>?,
        source: Pair<String, Boolean>?
    ) {
        // Null arguments leave a setting unchanged; allowedLevels does not affect enabled, while
        // source and categories each trigger a recompute, twice when both are given.
        if (allowedLevels != null) {
            this.allowedLevels = allowedLevels
        }

        if (source != null) {
            this.source = source
        }

        if (categories != null) {
            this.categories = categories
        }
    }
}
