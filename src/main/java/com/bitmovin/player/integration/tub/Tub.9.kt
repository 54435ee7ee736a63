/*
 * Tub wraps another Player, forwards playback calls to it, and coordinates the ad and analytics
 * integrations around it: a ComScore reporter, an optional Mux listener, a Yospace ad session and
 * a companion ad renderer. `unload` tears these integrations down before unloading the wrapped
 * player, and tracks progress in `loadState` until the player reports that it has unloaded.
 * Yospace adverts are turned into `Ad` objects whose lifecycle notifications go back through
 * `yospaceEventEmitter`. Mux metadata is merged into the customer data the Mux listener already
 * holds.
 */
package com.bitmovin.player.integration.tub

import android.view.Surface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.integration.comscore.ComScoreReporter
import com.bitmovin.player.integration.yospace.Ad
import com.bitmovin.player.integration.yospace.YospaceEventEmitter
import com.bitmovin.player.integration.yospace.config.YospaceSourceConfiguration
import com.bitmovin.player.integration.yospace.getTubCompanions
import com.bitmovin.player.integration.yospace.toYospaceAdVerifications
import com.mux.stats.sdk.core.model.CustomData
import com.mux.stats.sdk.core.model.CustomerData
import com.mux.stats.sdk.core.model.CustomerPlayerData
import com.mux.stats.sdk.core.model.CustomerVideoData
import com.mux.stats.sdk.core.model.CustomerViewData
import com.mux.stats.sdk.core.model.CustomerViewerData
import com.ralranex.top.mux.MuxConfig
import com.ralranex.top.mux.MuxPlayerListener
import com.yospace.admanagement.Advert
import com.yospace.admanagement.AdManagementSession as Session
import kotlinx.coroutines.channels.Channel
import kotlin.properties.Delegates

public class Tub : Player {
  private var companionAdListener: CompanionAdListener? = null

  private var companionAdRenderer: CompanionAdRenderer? = null

  private var mux: MuxPlayerListener? = null

  private var timedMetadataChannel: Channel<TimedMetadataCue>? = null

  internal var yospaceSession: Session? = null

  internal var yospaceSourceConfig: YospaceSourceConfiguration? = null

  internal val tubConfiguration: TubConfiguration

  private var player: Player

  /**
   * `unload` sets this to UNLOADING, then to UNKNOWN once the wrapped player emits
   * `SourceEvent.Unloaded`.
   */
  private var loadState: LoadState? = null

  internal val yospaceEventEmitter: YospaceEventEmitter

  internal val comScoreReporter: ComScoreReporter

  /**
   * The observable delegate runs `applySuppressAdAnalytics` after every assignment, including one
   * that repeats the current value, so each write reaches ComScore.
   */
  var suppressAdAnalytics: Boolean by
       Delegates.observable(initialValue = false,
      onChange = {
    _, _, tubProps: Boolean -> applySuppressAdAnalytics(tubProps) })

  private fun applySuppressAdAnalytics(tubProps: Boolean) {
    // The flag is inverted: suppressing (true) turns ComScore ad reporting off, and false turns it
    // back on.
    comScoreReporter.toggleAdReporting(!tubProps)
  }

  private enum class LoadState {
    LOADING, UNLOADING, UNKNOWN
  }

  /**
   * The safe call makes this a no-op while no source is loaded; the same holds for
   * `setVideoQuality`.
   */
  override public fun setSubtitle(trackId: String?) {
    player.source?.setSubtitleTrack(trackId)
  }

  override public fun setSurface(surface: Surface?) {
    player.setSurface(surface)
  }

  override public fun setVideoQuality(qualityId: String) {
    player.source?.setVideoQuality(qualityId)
  }

  override public var volume: Int
    get() = player.volume
    set(value) {
      player.volume = value
    }

  override public fun skipAd() {
    player.skipAd()
  }

  /**
   * Assigns through the observable property rather than calling `applySuppressAdAnalytics`
   * directly, so the delegate's change handler fires.
   */
  public fun suppressAnalytics(value: Boolean) {
    suppressAdAnalytics = value
  }

  override public fun timeShift(offset: Double) {
    player.timeShift(offset)
  }

  /**
   * Builds an `Ad` from a Yospace advert. `start` and `duration` are divided by 1000.0, so a start
   * of 15000 gives both `timeOffset` and `start` a value of 15.0. `currentTime` is read from this
   * Tub when the conversion runs. A missing AdSystem property yields empty name and version
   * strings, and missing extensions yield an empty list.
   */
  public fun Advert.toAd(): Ad = Ad(identifier = identifier, adId = linearCreative.creativeIdentifier,
      sequence = sequence, timeOffset = (start / 1000.0), start = (start / 1000.0),
      interval = (duration / 1000.0), currentTime = this@Tub.currentTime, system = AdSystem(
      getProperty("AdSystem")?.value ?: "",
      getProperty("AdSystem")?.attributes?.get("version") ?: ""), title = getProperty("AdTitle")?.value, advertiser =
      getProperty("Advertiser")?.value, false, isFiller = isFiller, null,
      if (extensions != null) extensions.children else emptyList(), adVerifications =
      adVerifications.toYospaceAdVerifications(), companions = getTubCompanions(), isLinear = !isNonLinear, clickThrough =
      linearCreative?.clickThroughUrl ?: "", mediaFileUrl =
      linearCreative?.extensions?.getAttribute("mediaFileUrl"), notificationCallback =
      object: ToAdCallback{
      // Each lifecycle state reported for this ad is forwarded to the shared Yospace event
      // emitter.
      override fun onNotifyEvent(adLifecycleState: String) {
        yospaceEventEmitter.onAdEvent(adLifecycleState)
      }
    })

  override public fun unload() {
    // Analytics and the ad session are shut down before the wrapped player unloads, so they stop
    // reporting first.
    comScoreReporter.destroy()
    mux?.destroy()
    mux = null
    loadState = LoadState.UNLOADING
    // Closing the channel ends any consumers waiting for timed metadata cues for the unloading
    // source.
    timedMetadataChannel?.close()
    yospaceSession?.shutdown()
    // The session reference is cleared so later calls find no Yospace session until a new one is
    // assigned.
    yospaceSession = null
    player.unload()
    // `loadState` moves from UNLOADING to UNKNOWN only when the next Unloaded event arrives, not
    // when `player.unload()` returns.
    player.next(SourceEvent.Unloaded::class) { _: SourceEvent.Unloaded ->
        loadState = LoadState.UNKNOWN }
  }

  override public fun unmute() {
    player.unmute()
  }

  public fun updateCompanionAdConfiguration(config: CompanionAdConfiguration) {
    companionAdRenderer?.updateContainers(configuration = config)
  }

  public fun updateCompanionAdContainer(container: CompanionAdContainer) {
    // The renderer is created lazily on the first container update. Branelio is initialised only
    // when enabled, and that same flag is passed to the renderer.
    if (companionAdRenderer == null) {
      // Branelio stays enabled unless the source configuration turns it off
      val enabled = yospaceSourceConfig?.branelio?.enabled ?: true
      if (enabled) initBranelio()
      // The renderer starts with no containers. The container passed in is added just below, by
      // the same call that serves renderers that already exist.
      companionAdRenderer = CompanionAdRenderer(configuration =
          CompanionAdConfiguration(containers = listOf()), enableBranelio =
          enabled, tub = this, captureContainer =
          tubConfiguration.playerView, yospaceEventEmitter = yospaceEventEmitter).apply {
        // The listener is copied onto the renderer once, at creation time.
        listener = companionAdListener
      }
    }
    companionAdRenderer?.updateContainer(container = container)
  }

  public fun updateMuxConfig(config: MuxConfig) {
    // This is null when there is no Mux listener or it has no stats object. In that case the
    // sections below are filled into fresh objects, but every write-back is skipped by the safe
    // calls, so nothing is applied.
    val customerData: CustomerData? = mux?.muxStats?.getCustomerData()
    // Existing sections are reused when present, so fields that the config does not set keep their
    // earlier values.
    val customerPlayerData: CustomerPlayerData = customerData?.getCustomerPlayerData() ?:
        CustomerPlayerData()
    val customerVideoData: CustomerVideoData = customerData?.getCustomerVideoData() ?:
        CustomerVideoData()
    val customerViewData: CustomerViewData = customerData?.getCustomerViewData() ?: CustomerViewData()
    val customerViewerData: CustomerViewerData = customerData?.getCustomerViewerData() ?:
        CustomerViewerData()
    val customData: CustomData = customerData?.getCustomData() ?: CustomData()
    customerPlayerData.apply {
      environmentKey = config.environmentKey
      playerName = config.playerName
      playerVersion = config.playerVersion
      // `subPropertyId` is read from the metadata rather than from the top-level config, unlike
      // the other player fields in this block.
      subPropertyId = config.metadata?.subPropertyId
      experimentName = config.experimentName
      playerCaptionsEnabled = config.playerCaptionsEnabled
      playerPipEnabled = config.playerPipEnabled
      viewerUserId = config.viewerUserId
    }
    customerVideoData.apply {
      // Each video field is taken from `config.metadata`. When metadata is null, every field
      // becomes null and overwrites any previous value.
      videoTitle = config.metadata?.videoTitle
      videoIsLive = config.metadata?.videoIsLive
      videoId = config.metadata?.videoId
      videoSeries = config.metadata?.videoSeries
      videoProducer = config.metadata?.videoProducer
      videoDuration = config.metadata?.videoDuration
      videoLanguageCode = config.metadata?.videoLanguageCode
      videoStreamType = config.metadata?.videoStreamType
      videoContentType = config.metadata?.videoContentType
      videoCdn = config.metadata?.videoCdn
      videoAffiliate = config.metadata?.videoAffiliate
      videoAudioCodec = config.metadata?.videoAudioCodec
      videoBrand = config.metadata?.videoBrand
      videoCodec = config.metadata?.videoCodec
      videoDynamicRangeType = config.metadata?.videoDynamicRangeType
      videoCreatorId = config.metadata?.videoCreatorId
      videoVariantId = config.metadata?.videoVariantId
      videoVariantName = config.metadata?.videoVariantName
      videoEncodingVariant = config.metadata?.videoEncodingVariant
      videoSourceUrl = config.metadata?.videoSourceUrl
    }
    customerViewData.apply {
      viewSessionId = config.metadata?.viewSessionId
      viewDrmType = config.metadata?.viewDrmType
      viewClientApplicationVersion = config.metadata?.viewClientApplicationVersion
      viewClientApplicationName = config.metadata?.viewClientApplicationName
      viewDrmLevel = config.metadata?.viewDrmLevel
      viewTimeShiftEnabled = config.metadata?.viewTimeShiftEnabled
      viewCdnOrigin = config.metadata?.viewCdnOrigin
      viewCdnEdgePop = config.metadata?.viewCdnEdgePop
    }
    customerViewerData.apply {
      viewerPlan = config.metadata?.viewerPlan
      viewerPlanStatus = config.metadata?.viewerPlanStatus
      viewerPlanCategory = config.metadata?.viewerPlanCategory
    }
    customData.apply {
      // All twenty custom data slots are overwritten, so a slot left unset in the metadata is
      // cleared.
      customData1 = config.metadata?.customData1
      customData2 = config.metadata?.customData2
      customData3 = config.metadata?.customData3
      customData4 = config.metadata?.customData4
      customData5 = config.metadata?.customData5
      customData6 = config.metadata?.customData6
      customData7 = config.metadata?.customData7
      customData8 = config.metadata?.customData8
      customData9 = config.metadata?.customData9
      customData10 = config.metadata?.customData10
      customData11 = config.metadata?.customData11
      customData12 = config.metadata?.customData12
      customData13 = config.metadata?.customData13
      customData14 = config.metadata?.customData14
      customData15 = config.metadata?.customData15
      customData16 = config.metadata?.customData16
      customData17 = config.metadata?.customData17
      customData18 = config.metadata?.customData18
      customData19 = config.metadata?.customData19
      customData20 = config.metadata?.customData20
    }
    // The modified sections are set back on the customer data object, which is then handed to Mux
    // stats.
    customerData?.setCustomerPlayerData(customerPlayerData)
    customerData?.setCustomerVideoData(customerVideoData)
    customerData?.setCustomerViewData(customerViewData)
    customerData?.setCustomerViewerData(customerViewerData)
    customerData?.setCustomData(customData)
    mux?.muxStats?.setCustomerData(customerData)
  }

  /**
   * The wrapped player's speed is widened to Double; for example, 1.5 stays 1.5.
   */
  public fun currentPlaybackSpeed(): Double = player.playbackSpeed.toDouble()

}
