/*
 * Tub wraps a delegate Player and forwards most Player properties and calls to it. On top of that
 * it adds Yospace-aware timing: it reports content time that leaves out ad breaks, and it decides
 * live status from the Yospace asset type. It also builds a Mux analytics listener and switches
 * audio-device or broadcast listening for HDMI changes. The lateinit fields, chiefly player and
 * tubConfiguration, must be assigned before any member that reads them runs, or an
 * UninitializedPropertyAccessException is thrown.
 */
package com.bitmovin.player.integration.tub

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioDeviceCallback
import android.media.AudioManager
import android.media.MediaCodecList
import android.os.Build

import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.TimeRange
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.playlist.PlaylistApi
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.integration.yospace.AdBreak
import com.bitmovin.player.integration.yospace.PlayerPolicy
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.mux.stats.sdk.core.model.CustomData as e_2
import com.mux.stats.sdk.core.model.CustomerPlayerData as g_2
import com.mux.stats.sdk.core.model.CustomerVideoData as h_2
import com.mux.stats.sdk.core.model.CustomerViewData as i_2
import com.mux.stats.sdk.core.model.CustomerViewerData as j_2
import com.ralranex.top.mux.MuxConfig
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.AdManagementSession as X_2

import java.lang.ref.WeakReference
import java.util.Calendar

import kotlin.properties.Delegates

class Tub : Player {
  /**
   * When this is non-null under a Yospace session, getRelativeTime reports ad time instead of
   * content time.
   */
  private var activeAdBreak: AdBreak? = null
  private lateinit var audioDeviceCallback: AudioDeviceCallback
  private lateinit var intentFilter: IntentFilter
  /**
   * Its DRM config and options are copied onto every source passed to load.
   */
  private var internalSource: Source? = null
  /**
   * Subtracted from event times in getRelativeTime while a Yospace session exists and no ad break
   * is active.
   */
  private var mediaBaseTime = 0.0
  private var mux: MuxPlayerListener? = null
  lateinit var tubConfiguration: TubConfiguration
  private lateinit var tubPreprocessHttpResponseCallback: TubPreprocessHttpResponseCallback
  /**
   * A non-null session switches getRelativeTime from passing times through to ad-aware conversion.
   */
  var yospaceSession: X_2? = null
  /**
   * Its assetType decides isLive, overriding the delegate player.
   */
  var yospaceSourceConfig: YospaceSourceConfiguration? = null
  lateinit var player: Player
    private set
  private lateinit var receiver: BroadcastReceiver

  internal val SEEK_FAST_TIME: Int

  /**
   * Subtracts the summed ad break lengths from the full duration. If adBreaks is null, the full
   * duration is returned unchanged.
   */
  val mediaDuration: Double
    get() {
      var totalTime = 0
      adBreaks?.let { breaks ->
        breaks.forEach {
          totalTime += it.duration
        }

        BitLog.d("Total Time: $totalTime")
      }

      // The integer total is treated as milliseconds and divided by 1000.0 so fractions survive.
      // For example, a duration of 600.0 with breaks of 30000 and 15000 gives 600 - 45 = 555.0.
      return duration - (totalTime / 1000.0)
    }

  val muxInstance: MuxPlayerListener?
    get() = mux

  override val playbackAudioData: com.bitmovin.player.api.media.audio.quality.AudioQuality
    get() = player.playbackAudioData

  override val playbackSpeed: Float
    get() = player.playbackSpeed

  override val playbackTimeOffsetToAbsoluteTime: Double
    get() = player.playbackTimeOffsetToAbsoluteTime

  override val playbackTimeOffsetToRelativeTime: Double
    get() = player.playbackTimeOffsetToRelativeTime

  override val playbackVideoData: com.bitmovin.player.api.media.video.quality.VideoQuality
    get() = player.playbackVideoData

  /**
   * Reading this before it is assigned throws IllegalStateException, as Delegates.notNull does.
   */
  var playerPolicy: PlayerPolicy by Delegates.notNull()

  val playerView: PlayerView
    get() = tubConfiguration.playerView

  override val playlist: PlaylistApi
    get() = player.playlist

  /**
   * Chooses among three cases. Without a session, the event time is returned as is. During
   * content, mediaBaseTime is subtracted, so 150.5 with a base of 120.0 gives 30.5. During an ad
   * break, currentAdTime is returned, falling back to the event time when that is null.
   */
  fun getRelativeTime(eventTime: Double): Double {
    return if (yospaceSession == null) {
      eventTime
    } else {
      when (activeAdBreak) {
        null -> eventTime - mediaBaseTime
        else -> {
          currentAdTime?.let {
            it
          } ?: eventTime
        }
      }
    }
  }

  /**
   * Recomputed on every read rather than cached.
   */
  val seekableRange: TimeRange
    get() = generateSeekableRange()

  override val source: Source?
    get() = player.source

  /**
   * Null when no source is loaded.
   */
  override val subtitle: SubtitleTrack?
    get() = player.source?.selectedSubtitleTrack

  /**
   * Like playerPolicy, this must be set before its first read.
   */
  var suppressAdAnalytics: Boolean by Delegates.notNull()

  /**
   * Requires the preprocessing callback to be initialized first.
   */
  val targetDuration: Int
    get() = tubPreprocessHttpResponseCallback.targetDuration

  override fun getThumbnail(time: Double): Thumbnail? {
    return player.source?.getThumbnail(time)
  }

  override val timeShift: Double
    get() = player.timeShift

  // Names of the encoders whose first supported type is a video type; mimeType is not used for filtering.
  fun getVideoCodecs(mimeType: String): List<String> {
    // ALL_CODECS lists every codec on the device, not only those usable in regular playback.
    val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
    return mediaCodecList.codecInfos.filter {
      it.isEncoder && it.supportedTypes[0].startsWith("video")
    }.map { it.name }
  }

  override val videoQuality: VideoQuality?
    get() = player.source?.selectedVideoQuality

  override val volume: Int
    get() = player.volume

  override val vr: VrApi
    get() = player.vr


  /**
   * The first call with an enabled config creates the listener. A null or disabled config leaves
   * mux null, so a later call can still create it. Once mux exists, later calls only forward a
   * non-null config to updateMuxConfig. A playback mode found in the metadata is applied in every
   * case, even when Mux is disabled.
   */
  fun initMux(muxConfig: MuxConfig?) {
    when (mux) {
      // The == true test covers a null config and smart-casts muxConfig to non-null inside this
      // branch.
      null -> mux = if (muxConfig?.enabled == true) {
        val metadata = muxConfig.metadata
        val playerData =
          g_2()
        val videoData =
          h_2()
        val viewData = i_2()
        val customData = e_2()
        val viewerData = j_2()

        playerData.environmentKey = muxConfig.environmentKey
        playerData.playerName = muxConfig.playerName
        playerData.playerVersion = muxConfig.playerVersion
        playerData.subPropertyId = metadata?.subPropertyId
        playerData.experimentName = muxConfig.experimentName

        // Stamps the init time in epoch milliseconds at the moment the listener is built.
        playerData.playerInitTime = Calendar.getInstance().timeInMillis
        playerData.playerCaptionsEnabled = muxConfig.playerCaptionsEnabled
        playerData.playerPipEnabled = muxConfig.playerPipEnabled
        playerData.viewerUserId = muxConfig.viewerUserId

        videoData.videoTitle = metadata?.videoTitle

        videoData.videoIsLive = metadata?.videoIsLive
        videoData.videoId = metadata?.videoId
        videoData.videoSeries = metadata?.videoSeries
        videoData.videoProducer = metadata?.videoProducer
        videoData.videoDuration = metadata?.videoDuration
        videoData.videoLanguageCode = metadata?.videoLanguageCode
        videoData.videoStreamType = metadata?.videoStreamType
        videoData.videoContentType = metadata?.videoContentType
        videoData.videoCdn = metadata?.videoCdn

        videoData.videoAffiliate = metadata?.videoAffiliate
        videoData.videoAudioCodec = metadata?.videoAudioCodec
        videoData.videoBrand = metadata?.videoBrand
        videoData.videoCodec = metadata?.videoCodec
        videoData.videoDynamicRangeType = metadata?.videoDynamicRangeType
        videoData.videoVariantId = metadata?.videoVariantId
        videoData.videoVariantName = metadata?.videoVariantName
        videoData.videoEncodingVariant = metadata?.videoEncodingVariant
        videoData.videoSourceUrl = metadata?.videoSourceUrl

        // View Info
        viewData.viewSessionId = metadata?.viewSessionId
        viewData.viewDrmType = metadata?.viewDrmType
        viewData.viewClientApplicationVersion = metadata?.viewClientApplicationVersion
        viewData.viewClientApplicationName = metadata?.viewClientApplicationName
        viewData.viewDrmLevel = metadata?.viewDrmLevel
        viewData.viewTimeShiftEnabled = metadata?.viewTimeShiftEnabled
        viewData.viewCdnOrigin = metadata?.viewCdnOrigin
        viewData.viewCdnEdgePop = metadata?.viewCdnEdgePop
        // This sets a video field even though it sits among the view fields.
        videoData.videoCreatorId = metadata?.videoCreatorId

        // Viewer Properties
        viewerData.viewerPlan = metadata?.viewerPlan
        viewerData.viewerPlanStatus = metadata?.viewerPlanStatus
        viewerData.viewerPlanCategory = metadata?.viewerPlanCategory

        customData.customData1 = metadata?.customData1
        customData.customData2 = metadata?.customData2
        customData.customData3 = metadata?.customData3
        customData.customData4 = metadata?.customData4
        customData.customData5 = metadata?.customData5
        customData.customData6 = metadata?.customData6
        customData.customData7 = metadata?.customData7
        customData.customData8 = metadata?.customData8
        customData.customData9 = metadata?.customData9
        customData.customData10 = metadata?.customData10
        customData.customData11 = metadata?.customData11
        customData.customData12 = metadata?.customData12
        customData.customData13 = metadata?.customData13
        customData.customData14 = metadata?.customData14
        customData.customData15 = metadata?.customData15
        customData.customData16 = metadata?.customData16
        customData.customData17 = metadata?.customData17
        customData.customData18 = metadata?.customData18
        customData.customData19 = metadata?.customData19
        customData.customData20 = metadata?.customData20

        // The player and its view are passed through weak references, so the listener does not
        // keep them alive. Subscription goes through this player's on and off, with unchecked
        // casts to the generic Event type.
        MuxPlayerListener(
          tubConfiguration.context,
          WeakReference(this),
          WeakReference(tubConfiguration.playerView),
          muxConfig.browser, muxConfig.browserVersion,
          muxConfig.playerSoftwareName,
          muxConfig.playerSoftwareVersion, playerData,
          videoData, viewData, viewerData, customData,
          // the listener subscribes to this player's events and unsubscribes on destroy
          { eventClass, listener -> @Suppress("UNCHECKED_CAST") on(eventClass as Class<Event>, listener as EventListener<Event>) },
          { eventClass, listener -> @Suppress("UNCHECKED_CAST") off(eventClass as Class<Event>, listener as EventListener<Event>) }
        )
      } else {
        null
      }
      else -> {
        muxConfig?.let {
          updateMuxConfig(muxConfig)
        }
      }
    }

    // Runs after either branch, so the mode is applied even when mux already existed.
    muxConfig?.metadata?.playbackMode?.let {
      setPlaybackMode(it, null)
    }
  }

  override val isAd: Boolean
    get() = player.isAd

  override val isCastAvailable: Boolean
    get() = player.isCastAvailable

  override val isCasting: Boolean
    get() = player.isCasting

  override val isLive: Boolean
    get() {
      // The DVRLIVE and LIVE session modes count as live, any other Yospace mode counts as not
      // live, and only a missing Yospace config defers to the delegate.
      return when (yospaceSourceConfig?.assetType) {
        X_2.SessionMode.DVRLIVE -> true
        X_2.SessionMode.LIVE -> true
        null -> player.isLive
        else -> false
      }
    }

  override val isMuted: Boolean
    get() = player.isMuted

  override val isPaused: Boolean
    get() = player.isPaused

  override val isPlaying: Boolean
    get() = player.isPlaying

  override val isStalled: Boolean
    get() = player.isStalled

  /**
   * API 25 and later use the audio device callback, while older versions use the broadcast
   * receiver with intentFilter. Calls must be paired, because unregisterReceiver throws
   * IllegalArgumentException for a receiver that was never registered.
   */
  fun listenHDMIChanged(active: Boolean) {
    if (Build.VERSION.SDK_INT >= 25) {
      val audioManager =
        tubConfiguration.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      if (active) {
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
      } else {
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
      }
    } else {
      if (active) {
        tubConfiguration.context.registerReceiver(receiver, intentFilter)
      } else {
        tubConfiguration.context.unregisterReceiver(receiver)
      }
    }
  }

  /**
   * The caller's source is changed in place before being delegated.
   */
  override fun load(source: Source) {
    // This is assigned even when internalSource is null, which clears any DRM config the source
    // carried.
    source.config.drmConfig = internalSource?.config?.drmConfig
    // Options, unlike DRM, are replaced only when internalSource provides them.
    internalSource?.config?.options?.let { sourceOptions ->
      source.config.options = sourceOptions
    }
    player.load(source)
  }

  override fun mute() {
    player.mute()
  }
}
