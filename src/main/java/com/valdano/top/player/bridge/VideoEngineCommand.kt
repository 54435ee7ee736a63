/*
 * Turns player, ad, caption, DRM and device events into bridge commands. Each subtype captures its
 * inputs at construction and, in toBridgeCommand, wraps a fixed method string and that captured
 * payload in a BridgeCommand. Subtypes that carry data are classes that build their payload once
 * in a property initializer, using toMap or mapOf. Every later call then returns a command holding
 * that same map. Subtypes without data are singleton objects whose command holds only the method
 * name. Callers construct a subtype and pass on the result of toBridgeCommand.
 */
package com.valdano.top.player.bridge

import com.bitmovin.player.api.event.PlayerEvent
import com.valdano.top.player.captions.CCAnonymousCue
import com.valdano.top.player.captions.CCTrack
import com.valdano.top.player.captions.CaptionCueAction
import com.valdano.top.player.captions.CaptionTrackAction
import com.valdano.top.player.common.MediaProfile
import com.valdano.top.player.common.ads.AdBreak
import com.valdano.top.player.common.ads.AdCreative
import com.valdano.top.player.errors.ErrorSeverity
import com.valdano.top.player.errors.MediaDomain

/**
 * Because the class is sealed, every command kind is listed in this body, so a when over
 * VideoEngineCommand can be exhaustive without an else branch. The receiver identifies a command
 * by its method string, not by the Kotlin class name.
 */
sealed class VideoEngineCommand : BridgeCommandProducer {
  /**
   * toMap runs once per break here, at construction, not when the command is sent. An empty list
   * still produces a "list" key whose value is an empty list.
   */
  class HandleAdBreakListChange(adBreaks: List<AdBreak>) : VideoEngineCommand() {
    val method = "handleAdBreakListChange"
    private val list = adBreaks.map { it.toMap() }
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, mapOf("list" to list))
    }
  }

  /**
   * Events without payload are objects, so one shared instance serves every emission and the
   * method name is a compile-time constant.
   */
  object HandleAdCreativeEnded : VideoEngineCommand() {
    const val method = "handleAdCreativeEnded"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  class HandleAdCreativeStarted(adCreative: AdCreative) : VideoEngineCommand() {
    val method = "handleAdCreativeStarted"
    /**
     * The creative's map becomes the whole payload rather than being nested under a key, so its
     * top-level keys are the command's arguments.
     */
    private val data = adCreative.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * The payload copies code and message from the player's AdError event and adds severity.level.
   * When type is omitted, the map still contains a "type" key with a null value.
   */
  class HandleAdError(event: PlayerEvent.AdError, severity: ErrorSeverity, type: String? = null) :
    VideoEngineCommand() {
    val method = "handleAdError"
    private val data =
      mapOf("code" to event.code, "message" to event.message, "severity" to severity.level, "type" to type)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  object HandleAdFinished : VideoEngineCommand() {
    const val method = "handleAdFinished"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * duration accepts any Number and is placed in the map as given, with no conversion or unit
   * change.
   */
  class HandleAdLoaded(duration: Number) : VideoEngineCommand() {
    val method = "handleAdLoaded"
    private val data = mapOf("duration" to duration)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }


  object HandleAdStarted : VideoEngineCommand() {
    const val method = "handleAdStarted"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  class HandleAdStarting(adBreak: AdBreak) : VideoEngineCommand() {
    val method = "handleAdStarting"
    private val data = adBreak.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * The action contributes only its value, and the cue becomes a nested map under "cue". Example:
   * the payload is {"action": action.value, "cue": {...cue map...}}.
   */
  class HandleCaptionCue(action: CaptionCueAction, cue: CCAnonymousCue) : VideoEngineCommand() {
    val method = "handleCaptionCue"
    private val data = mapOf("action" to action.value, "cue" to cue.toMap())
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Same shape as the cue command, with the track's map nested under "track" instead.
   */
  class HandleCaptionTrack(action: CaptionTrackAction, track: CCTrack) : VideoEngineCommand() {
    val method = "handleCaptionTrack"
    private val data = mapOf("action" to action.value, "track" to track.toMap())
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Inside the initializer, the name data refers to the constructor parameter, which shadows the
   * property. So data.toMap() converts the request object, and the private property holds the
   * resulting map. Every subtype below that takes a data argument follows the same pattern.
   */
  class HandleDRMTokenRequest(data: DRMTokenRequestData) : VideoEngineCommand() {
    val method = "handleDRMTokenRequest"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Example: an unplugged cable gives the payload {"plugged": false}.
   */
  class HandleHdmiConnectionStatusChanged(plugged: Boolean) : VideoEngineCommand() {
    val method = "handleHdmiConnectionStatusChanged"
    private val data = mapOf("plugged" to plugged)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Shares MediaAudioTrackData with HandleMediaAudioTrackSelected, so only the method string tells
   * the receiver which of the two events occurred.
   */
  class HandleMediaAudioTrackAvailabilityChanged(data: MediaAudioTrackData) :
    VideoEngineCommand() {
    val method = "handleMediaAudioTrackAvailabilityChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaAudioTrackSelected(data: MediaAudioTrackData) :
    VideoEngineCommand() {
    val method = "handleMediaAudioTrackSelected"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  object HandleMediaBufferingFinished : VideoEngineCommand() {
    const val method = "handleMediaBufferingFinished"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  object HandleMediaBufferingStarted : VideoEngineCommand() {
    const val method = "handleMediaBufferingStarted"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * The received and rejected commands carry the same kind of MediaCommandData map, and the
   * receiver tells them apart only by method name.
   */
  class HandleMediaCommandReceived(data: MediaCommandData) : VideoEngineCommand() {
    val method = "handleMediaCommandReceived"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaCommandRejected(data: MediaCommandData) : VideoEngineCommand() {
    val method = "handleMediaCommandRejected"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * domain defaults to MediaDomain.General and is sent as its domain value. A null metadata is
   * still sent, as a "metadata" key with a null value. mapOf keeps insertion order, so the keys
   * appear as code, message, domain, metadata.
   */
  class HandleMediaError(
    code: Number,
    message: String,
    domain: MediaDomain = MediaDomain.General,
    metadata: Map<String, Any?>? = null
  ) : VideoEngineCommand() {
    val method = "handleMediaError"
    private val data = mapOf(
      "code" to code,
      "message" to message,
      "domain" to domain.domain,
      "metadata" to metadata
    )

    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  object HandleMediaFinished : VideoEngineCommand() {
    const val method = "handleMediaFinished"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  class HandleMediaLoaded(data: MediaLoadedData) : VideoEngineCommand() {
    val method = "handleMediaLoaded"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaProfileChanged(data: MediaProfileChangedData) : VideoEngineCommand() {
    val method = "handleMediaProfileChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Each profile is mapped separately, giving {"profiles": [one map per profile]}. An empty list
   * gives an empty list under "profiles".
   */
  class HandleMediaProfilesChanged(profiles: List<MediaProfile>) : VideoEngineCommand() {
    val method = "handleMediaProfilesChanged"
    private val data = mapOf("profiles" to profiles.map { it.toMap() })
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  object HandleMediaReady : VideoEngineCommand() {
    const val method = "handleMediaReady"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * Uses the same MediaProfileChangedData as HandleMediaProfileChanged but a different method
   * name, so the receiver can handle the two cases separately.
   */
  class HandleMediaRequestProfileChanged(data: MediaProfileChangedData) : VideoEngineCommand() {
    val method = "handleMediaRequestProfileChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaResized(data: MediaResizedData) : VideoEngineCommand() {
    val method = "handleMediaResized"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaSeekingFinished(data: MediaSeekingFinishedData) : VideoEngineCommand() {
    val method = "handleMediaSeekingFinished"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaSeekingStarted(data: MediaSeekingStartedData) : VideoEngineCommand() {
    val method = "handleMediaSeekingStarted"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Sends only the message, with no code or domain as in HandleMediaError.
   */
  class HandleMediaStalled(message: String) : VideoEngineCommand() {
    val method = "handleMediaStalled"
    private val data = mapOf("message" to message)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  object HandleMediaStarted : VideoEngineCommand() {
    const val method = "handleMediaStarted"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  object HandleMediaStarting : VideoEngineCommand() {
    const val method = "handleMediaStarting"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * Sends just the profile id string, not a full profile map as HandleMediaProfileChanged does.
   */
  class HandleMediaTargetProfileChanged(profileId: String) : VideoEngineCommand() {
    val method = "handleMediaTargetProfileChanged"
    private val data = mapOf("profileId" to profileId)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * The parsed and received commands share the MediaTimedMetadataData map shape, so the method
   * name is the only difference between the resulting commands.
   */
  class HandleMediaTimedMetadataParsed(data: MediaTimedMetadataData) : VideoEngineCommand() {
    val method = "handleMediaTimedMetadataParsed"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMediaTimedMetadataReceived(data: MediaTimedMetadataData) : VideoEngineCommand() {
    val method = "handleMediaTimedMetadataReceived"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleMuteChanged(data: MuteChangedData) :
    VideoEngineCommand() {
    val method = "handleMuteChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Uses the same code and message keys as HandleMediaError, without domain or metadata, under its
   * own method name.
   */
  class HandleOpenMeasurementError(code: Number, message: String) : VideoEngineCommand() {
    val method = "handleOpenMeasurementError"
    private val data = mapOf("code" to code, "message" to message)
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * Pause, resume and stop carry no position or reason, so the receiver gets only the method name.
   */
  object HandlePaused : VideoEngineCommand() {
    const val method = "handlePaused"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * Entering and exiting picture-in-picture are separate objects rather than one command with a
   * flag, so each is told apart by its method string alone.
   */
  object HandlePictureInPictureEntered : VideoEngineCommand() {
    const val method = "handlePictureInPictureEntered"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  object HandlePictureInPictureExited : VideoEngineCommand() {
    const val method = "handlePictureInPictureExited"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  object HandleResumed : VideoEngineCommand() {
    const val method = "handleResumed"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  object HandleStopped : VideoEngineCommand() {
    const val method = "handleStopped"
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method)
    }
  }

  /**
   * The thumbnail's map becomes the entire payload, with no wrapping key.
   */
  class HandleThumbnail(thumbnailData: ThumbnailData) : VideoEngineCommand() {
    val method = "handleThumbnail"
    private var data = thumbnailData.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  /**
   * toMap runs once per construction, so calling toBridgeCommand again on the same instance
   * resends that first snapshot rather than a fresh time.
   */
  class HandleTimeChanged(data: TimeChangedData) : VideoEngineCommand() {
    val method = "handleTimeChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }

  class HandleVolumeChanged(data: VolumeChangedData) : VideoEngineCommand() {
    /**
     * The method string is handleMediaVolumeChanged, which differs from the class name, so the
     * receiving side must match on this string.
     */
    val method = "handleMediaVolumeChanged"
    private val data = data.toMap()
    override fun toBridgeCommand(): BridgeCommand {
      return BridgeCommand(method, data)
    }
  }
}
