/*
 * Holds a source's analytics metadata and pushes it to whichever collector is currently assigned.
 * Assigning a collector first sends it the current metadata. Later customData changes update the
 * stored metadata and are forwarded to that collector. On each load event, a warning is emitted if
 * the metadata differs from an empty SourceMetadata but no collector is assigned.
 */
package com.bitmovin.player.analytics.plugin

import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.Plugin
import com.bitmovin.player.core.events.SourceEventEmitter
import com.bitmovin.player.core.internal.InternalEventEmitter

/**
 * Exposes the [SourceAnalyticsApi] of the [source].
 * Additionally, a warning is emitted on load if the [source] has analytics metadata but no collector.
 */
internal class SourceAnalyticsPlugin(
    private val source: Source,
    sourceMetadata: SourceMetadata,
    internalEventEmitter: InternalEventEmitter,
) : Plugin, SourceAnalyticsApi {
    /**
     * The new collector receives the metadata before the field is set. Assigning null forwards
     * nothing, and the old collector is not told it was removed.
     */
    var collector: AnalyticsCollector? = null
        set(value) {
            value?.setSourceMetadata(source, metadata)
            field = value
        }

    override var metadata: SourceMetadata = sourceMetadata
        private set

    override var customData: CustomData
        get() = metadata.customData
        set(value) {
            metadata = metadata.copy(customData = value)
            collector?.setCustomData(source, value)
        }

    val asSourceAnalyticsApi: SourceAnalyticsApi get() = this

    init {
        internalEventEmitter.on(SourceEvent.Load::class) {
            // Compared against a freshly built default, so any non-default field counts, including
            // custom data set after creation.
            val hasSourceMetadata = metadata != SourceMetadata()
            if (collector == null && hasSourceMetadata) {
                (internalEventEmitter as SourceEventEmitter).emit(
                    SourceEvent.Warning(
                        code = SourceWarningCode.IncorrectApiUsage,
                        message = "Source has analytics metadata but the player was created without analytics. " +
                            "No analytics events will be sent.",
                    ),
                )
            }
        }
    }
}
