package com.bitmovin.player.api

/**
 * Debug switches of the player; logging of the engine's events is off unless an app turns it on.
 */
object DebugConfig {
    @JvmStatic
    var isLoggingEnabled: Boolean = false
}
