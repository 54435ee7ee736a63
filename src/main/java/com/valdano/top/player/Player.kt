/*
 * Wraps the nexus Player block behind a plain Kotlin API. Construction registers the Player host
 * and creates the block, passing any setup error to onSetupError. Each control method sends one
 * PlayerCommand through the block, and each state getter reads the block's model, which the block
 * keeps current from its events. destroy stops playback and then closes the bridge.
 */
package com.valdano.top.player

import android.content.Context
import com.valdano.nexus.nexusPlatform
import com.valdano.top.player.bridge.PlayerCommand
import com.valdano.top.player.captions.CCTrack
import com.valdano.top.player.captions.CaptionsModel
import com.valdano.top.player.cms.ContentEntryOptionalData
import com.valdano.top.player.common.MediaJSONPlayData
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.common.PlaylistItem
import com.valdano.top.player.common.ads.AdBreakMetadata
import com.valdano.top.player.common.ads.AdCreative
import com.valdano.top.player.common.model.PlayerModel
import com.valdano.top.player.config.PlayerConfig
import com.valdano.top.player.events.PlayerEvents
import com.valdano.top.player.lifecycle.PlayerLifecycleState
import com.valdano.top.player.videoEngine.PlayerBlockHost

/**
 * The app's video player: creates the nexus "Player" block and passes each call on to it; the
 * block reports back through [events] and keeps [model] current.
 */
class Player(val context: Context, onSetupError: (Exception) -> Unit) {
    private val block: PlayerBlockImpl

    init {
        // Puts PlayerBlockHost under the name Player before the block of that name is created.
        nexusPlatform.registerHost("Player", PlayerBlockHost)
        // Only non-null errors reach onSetupError. The as cast throws at once if the platform
        // returns any other kind of block.
        block = nexusPlatform.createBlock("Player", context) { error -> error?.let(onSetupError) } as PlayerBlockImpl
    }

    /**
     * These getters read the block and its model on every access, so no value is cached in this
     * class.
     */
    val events: PlayerEvents get() = block.events
    val model: PlayerModel get() = block.model
    val captions: CaptionsModel get() = model.captions

    val mediaDuration: Double get() = model.mediaDuration
    val mediaTime: Double get() = model.mediaTime
    val mediaState: MediaState get() = model.mediaState
    val playerState: PlayerState get() = model.playerState
    val playlistItem: PlaylistItem? get() = model.playlistItem
    val adBreaks: List<AdBreakMetadata> get() = model.adBreaks
    val currentAdCreative: AdCreative? get() = model.currentAdCreative

    fun setup(config: PlayerConfig) = block.call(PlayerCommand.Setup(config))

    fun play(data: MediaJSONPlayData, options: ContentEntryOptionalData) =
        block.call(PlayerCommand.PlayByMediaJSON(data, options))

    /**
     * A bare URL becomes a play-with-map command whose data holds only url and whose options are
     * empty.
     */
    fun play(url: String) = block.call(PlayerCommand.PlayWithMap(mapOf("url" to url), emptyMap()))

    fun pause() = block.call(PlayerCommand.Pause)

    fun resume() = block.call(PlayerCommand.Resume)

    fun stop() = block.call(PlayerCommand.Stop)

    fun seek(time: Double) = block.call(PlayerCommand.Seek(time))

    fun setCaptionsEnabled(enabled: Boolean) = block.call(PlayerCommand.CaptionsSetEnabled(enabled))

    fun selectCaptionTrack(track: CCTrack) = block.call(PlayerCommand.CaptionsSelectTrack(track))

    fun setPlayerMode(state: PlayerLifecycleState) = block.call(PlayerCommand.SetPlayerMode(state))

    /**
     * Stop is sent while the bridge is still open, and closing it comes last.
     */
    fun destroy() {
        block.call(PlayerCommand.Stop)
        block.bridge.close()
    }
}
