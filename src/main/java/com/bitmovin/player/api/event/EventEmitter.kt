package com.bitmovin.player.api.event

/** Where listeners of the player's events are registered (the player is one; the web UI's controls follow it). */
typealias EventEmitter = com.bitmovin.player.core.internal.InternalEventEmitter
