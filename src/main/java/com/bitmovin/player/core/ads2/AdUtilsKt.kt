/*
 * Helpers for classifying player events and reading an ad item's source type.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import kotlin.reflect.KClass

/**
 * Matching is by exact KClass; any event class outside these six counts as a non-playback event.
 */
private val playerEventClasses = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Playing::class,
    PlayerEvent.Paused::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.StallStarted::class,
    PlayerEvent.StallEnded::class,
)

internal fun KClass<out PlayerEvent>.isNotPlaybackEvent(): Boolean {
    return isNotInPlaybackEvents()
}

private fun KClass<out PlayerEvent>.isNotInPlaybackEvents(): Boolean {
    return this !in playerEventClasses
}

internal fun AdItem.getSourceType(): AdSourceType {
    // Only the first source decides the type; an item without sources yields Unknown.
    return if (sources.isEmpty()) AdSourceType.Unknown else sources[0].type
}
