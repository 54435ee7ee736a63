/*
 * Assembles the player's setup config. SetupBuilder keeps the container apart and forwards every
 * other section to one PlayConfigBuilder, and build joins the two into a PlayerConfig. toMap
 * flattens the result for the bridge, putting the play config's keys at the top level beside the
 * wrapped container.
 */
package com.valdano.top.player.config

import android.view.ViewGroup
import com.valdano.top.player.bridge.wrapIDizable

/** The player's setup: the view it plays in and the defaults every play starts from. */
data class PlayerConfig(
    val container: ViewGroup? = null,
    val playConfig: PlayConfig = PlayConfig(),
) {
    /**
     * The container pair is added last, so it wins over any same-named key from
     * playConfig.toMap(); wrapIDizable turns the view into a bridge reference.
     */
    fun toMap(): Map<String, Any?> = playConfig.toMap() + ("container" to wrapIDizable(container))
}

/** Builds the setup config (forSetup) and the per-play config (forPlay). */
object PlayerConfigBuilder {
    fun forSetup(): SetupBuilder = SetupBuilder()

    fun forPlay(): com.valdano.top.player.config.builders.PlayConfigBuilder =
        com.valdano.top.player.config.builders.PlayConfigBuilder.create()

    class SetupBuilder {
        private var container: ViewGroup? = null
        private val play = com.valdano.top.player.config.builders.PlayConfigBuilder.create()

        fun withContainer(container: ViewGroup): SetupBuilder = apply { this.container = container }
        fun withUI(ui: UIConfig): SetupBuilder = apply { play.withUI(ui) }
        fun withCaptions(captions: CaptionsConfig): SetupBuilder = apply { play.withCaptions(captions) }
        fun withDebug(debug: DebugConfig): SetupBuilder = apply { play.withDebug(debug) }
        fun withCms(cms: CmsConfig): SetupBuilder = apply { play.withCms(cms) }
        fun withPlayback(playback: PlaybackConfig): SetupBuilder = apply { play.withPlayback(playback) }
        fun withLifecycle(lifecycle: LifecycleConfig): SetupBuilder = apply { play.withLifecycle(lifecycle) }

        fun build(): PlayerConfig = PlayerConfig(container, play.build())
    }
}
