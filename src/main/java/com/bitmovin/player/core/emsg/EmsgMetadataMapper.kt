/*
 * Bridges Media3 DASH and emsg types to the player's own metadata types. It also unpacks indexed
 * containers, both metadata entries and manifest periods, into Kotlin lists.
 */
package com.bitmovin.player.core.emsg

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.Period
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.emsg.EventMessage as Media3EventMessage

internal fun Timeline.Window.getDashManifest(): DashManifest? {
    return findDashManifest()
}

internal fun Metadata.getEventMessages(): List<EventMessage> {
    // Casts each entry, so every entry must be an EventMessage; any other entry type throws
    // ClassCastException.
    return (0 until length()).map { this[it] as EventMessage }
}

internal fun DashManifest.getPeriods(): List<Period> {
    return (0 until periodCount).map(this::getPeriod)
}

internal fun Media3EventMessage.toEventMessage(): EventMessage {
    return EventMessage(
        schemeIdUri = schemeIdUri,
        value = value,
        durationMs = if (durationMs == C.TIME_UNSET) null else durationMs,
        id = id,
        messageData = messageData,
    )
}

private fun Timeline.Window.findDashManifest(): DashManifest? {
    // The safe cast yields null when the window holds no manifest or a non-DASH one.
    return (manifest as? DashManifest)
}
