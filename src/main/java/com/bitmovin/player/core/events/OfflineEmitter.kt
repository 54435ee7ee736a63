package com.bitmovin.player.core.events

import com.bitmovin.player.api.event.OfflineEvent

/** Emits the offline content manager's events (implemented by OfflineEventEmitter). */
internal interface OfflineEmitter {
    fun emit(event: OfflineEvent)
}
