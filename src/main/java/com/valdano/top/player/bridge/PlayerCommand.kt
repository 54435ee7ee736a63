/*
 * Models each command the app sends to the player bridge as a subtype of one sealed hierarchy, and
 * each subtype turns itself into a BridgeCommand made of a method name and, for most, an argument
 * map. Singleton objects cover commands with no arguments, while data classes carry typed values
 * or raw maps and flatten nested objects through their toMap calls. Because the hierarchy is
 * sealed, a when expression over PlayerCommand can be checked for exhaustiveness. Some wire names
 * are shared by two subtypes, so the receiving side cannot tell which Kotlin type produced a
 * command.
 */
package com.valdano.top.player.bridge

import android.view.ViewGroup

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.valdano.top.player.captions.CCLang
import com.valdano.top.player.captions.CCSettings
import com.valdano.top.player.captions.CCSettingsSource
import com.valdano.top.player.captions.CCTrack
import com.valdano.top.player.cms.ContentEntryData
import com.valdano.top.player.cms.ContentEntryOptionalData
import com.valdano.top.player.common.MediaJSONPlayData
import com.valdano.top.player.common.analytics.AnalyticsErrorData
import com.valdano.top.player.common.analytics.AnalyticsEventData
import com.valdano.top.player.config.PlayConfig
import com.valdano.top.player.config.PlayerConfig
import com.valdano.top.player.lifecycle.PlayerLifecycleState

/**
 * Each subtype overrides toBridgeCommand, and that override alone decides the wire method name and
 * argument keys.
 */
sealed class PlayerCommand : BridgeCommandProducer {
  /** Attaches the player to a container view */
  data class Attach(
    val container: ViewGroup
  ) : PlayerCommand() {
    /**
     * The container is passed through wrapIDizable instead of being placed in the map as a raw
     * view.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("attach", mapOf("container" to wrapIDizable(container)))
  }

  /**
   * Sends the whole track as a map, whereas CaptionsSelectTrackByLang sends only the language's
   * value string under the same "data" key.
   */
  data class CaptionsSelectTrack(
    val track: CCTrack
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("captionsSelectTrack", mapOf("data" to track.toMap()))
  }

  data class CaptionsSelectTrackByLang(
    val lang: CCLang
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("captionsSelectTrackByLang", mapOf("data" to lang.value))
  }

  data class CaptionsSetEnabled(
    val enabled: Boolean
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("captionsSetEnabled", mapOf("data" to enabled))
  }

  data class CaptionsUpdateSettings(
    val source: CCSettingsSource,
    val settings: CCSettings
  ) : PlayerCommand() {
    /**
     * The settings source and the settings map travel as sibling keys, so the receiver gets both
     * in one command.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("captionsUpdateSettings", mapOf(
        "source" to source.value,
        "data" to settings.toMap(),
      ))
  }

  data class Detach(
    val exitFullscreenOnDetach: Boolean = false
  ) : PlayerCommand() {
    /**
     * The key is always present, and it is false when the caller omits the flag.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("detach", mapOf(
        "exitFullscreenOnDetach" to exitFullscreenOnDetach
      ))
  }

  object EnterFullscreen : PlayerCommand() {
    /**
     * As a const on an object, the wire name can be read as EnterFullscreen.method without
     * building a command, as with the other argument-free objects.
     */
    const val method : String = "enterFullscreen"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object EnterPictureInPicture : PlayerCommand() {
    const val method : String = "enterPictureInPicture"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object ExitFullscreen : PlayerCommand() {
    const val method : String = "exitFullscreen"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object ExitPictureInPicture : PlayerCommand() {
    const val method : String = "exitPictureInPicture"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object Mute : PlayerCommand() {
    const val method : String = "mute"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object Pause : PlayerCommand() {
    const val method : String = "pause"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  /**
   * Uses the same "play" method and data/options layout as Play, but the caller-built maps are
   * passed through as given instead of being produced by toMap.
   */
  data class PlayWithMap(
    val contentData: Map<String, Any>,
    val contentOptionalData: Map<String, Any>
  ) : PlayerCommand() {
    /**
     * In data classes the method name is an instance property rather than a const, so reading it
     * requires an instance.
     */
    val method = "play"

    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf(
        "data" to contentData,
        "options" to contentOptionalData,
      ))
  }

  object SeekLive : PlayerCommand() {
    /**
     * The wire name "seekToLive" differs from the type name SeekLive.
     */
    const val method : String = "seekToLive"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  data class Play(
    val contentData: ContentEntryData,
    val contentOptionalData: ContentEntryOptionalData
  ) : PlayerCommand() {
    val method = "play"

    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf(
        "data" to contentData.toMap(),
        "options" to contentOptionalData.toMap(),
      ))
  }

  data class PlayByMediaJSON(
    val mediaJSONPlayData: MediaJSONPlayData,
    val contentOptionalData: ContentEntryOptionalData
  ) : PlayerCommand() {
    val method = "playByMediaJson"

    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf(
        "data" to mediaJSONPlayData.toMap(),
        "options" to contentOptionalData.toMap(),
      ))
  }

  data class Seek(
    val time: Double
  ) : PlayerCommand() {
    val method = "seek"

    /**
     * The time goes through guardInfinity before it is sent, as the volume does in SetVolume,
     * while ThumbnailRequested sends its time unchanged.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf(
        "data" to guardInfinity(time)
      ))
  }

  data class SetMediaProfile(
    val mediaProfileId: String
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("setMediaProfile", mapOf(
        "mediaProfileId" to mediaProfileId
      ))
  }

  data class SetVolume(
    val volume: Double
  ) : PlayerCommand() {
    /**
     * This wire name is snake_case, like "update_config", unlike the camelCase names used
     * elsewhere.
     */
    val method = "set_volume"

    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf(
        "data" to guardInfinity(volume),
      ))
  }

  data class Setup(
    val config: PlayerConfig
  ) : PlayerCommand() {
    val method = "setup"

    /**
     * The config map becomes the whole argument map rather than being nested under a key, so its
     * entries sit at the top level, as in UpdateConfig.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, config.toMap())
  }

  data class ProcessCommand(
    val command: Map<String, Any>
  ) : PlayerCommand() {
    val method = "processCommand"

    /**
     * An arbitrary caller map is nested under "command" and is not inspected here.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf("command" to command))
  }

  data class ReportError(
    val error: AnalyticsErrorData
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("reportError", mapOf("error" to error.toMap()))
  }

  data class ReportEvent(
    val event: AnalyticsEventData
  ) : PlayerCommand() {
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("reportEvent", mapOf("event" to event.toMap()))
  }

  data class SendMessageToUI(
    val name: String,
    val payload: Map<String, Any>
  ) : PlayerCommand() {
    val method = "sendMessageToUI"

    /**
     * Name and payload are separate keys, with the payload map passed through as given.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, mapOf("name" to name, "payload" to payload))
  }

  object Stop : PlayerCommand() {
    const val method : String = "stop"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  data class ThumbnailRequested(
    val time: Double
  ) : PlayerCommand() {
    /**
     * For example, Seek(Double.POSITIVE_INFINITY) routes its value through guardInfinity, but
     * ThumbnailRequested(Double.POSITIVE_INFINITY) puts the infinite value in the map directly.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("thumbnailRequested", mapOf("time" to time))
  }

  data class ThumbnailResponse(
    val thumbnail: Thumbnail
  ) : PlayerCommand() {
    /**
     * The Thumbnail object is placed in the map itself, not converted with toMap like the other
     * structured payloads.
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand("thumbnailResponse", mapOf("thumbnail" to thumbnail))
  }

  object Unmute : PlayerCommand() {
    const val method : String = "unmute"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  data class UpdateConfig(
    val data: PlayConfig
  ) : PlayerCommand() {
    val method = "update_config"

    /**
     * Shares "update_config" with UpdateConfigWithMap, which sends a caller-built map in place of
     * PlayConfig.toMap().
     */
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, data.toMap())
  }

  data class UpdateConfigWithMap(
    val data: Map<String, Any>
  ) : PlayerCommand() {
    val method = "update_config"

    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method, data)
  }

  object AddListener : PlayerCommand() {
    /**
     * The wire name uses a colon-separated form, unlike the other method names.
     */
    const val method = "event:listen"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object Resume : PlayerCommand() {
    const val method = "resume"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  object Replay : PlayerCommand() {
    const val method = "replay"
    override fun toBridgeCommand(): BridgeCommand =
      BridgeCommand(method)
  }

  data class SetPlayerMode(
    val event: PlayerLifecycleState
  ) : PlayerCommand() {
    val method = "setPlayerMode"
    /**
     * Only the lifecycle state's value is sent, under the key "event".
     */
    override fun toBridgeCommand(): BridgeCommand =
    BridgeCommand(
      method,
      mapOf(
        "event" to (event.value),
      ),
    )
  }
}
