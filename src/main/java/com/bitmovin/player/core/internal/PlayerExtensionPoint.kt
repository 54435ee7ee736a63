package com.bitmovin.player.core.internal

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.base.internal.plugin.ExtensionPoint

/**
 * What a player or source offers its plugins: the plugin registry and the internal event emitter.
 */
interface PlayerExtensionPoint : ExtensionPoint {
    val eventEmitter: InternalEventEmitter
}

/** The extension point of a player made by the SDK (PlayerImpl, or a wrapper that is one). */
fun Player.getExtensionPoint(): PlayerExtensionPoint = this as PlayerExtensionPoint

/** The extension point of a source made by the SDK. */
fun Source.getExtensionPoint(): PlayerExtensionPoint = this as PlayerExtensionPoint
