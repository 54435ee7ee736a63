/*
 * Builds one PlayerView and a Tub configured with it, sends Tub events to the block over the
 * bridge, and forwards the block's commands to the Tub. The constructor wires every event handler
 * before any method can be called, so a load right after construction is already reported. Typed
 * events go through bridge.call, while time, seek-start and seek-end updates are sent as raw maps
 * on the "videoEngine::callMethod" channel. The view is placed on screen by attach, separately
 * from load, so the same engine can be moved between containers.
 */
package com.valdano.top.player.videoEngine

import android.content.Context
import android.view.ViewGroup
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.integration.tub.Tub
import com.bitmovin.player.integration.tub.TubConfiguration
import com.bitmovin.player.integration.yospace.config.BitmovinYospaceConfiguration
import com.valdano.nexus.BlockBridge
import com.valdano.top.player.bridge.MediaLoadedData
import com.valdano.top.player.bridge.VideoEngineCommand
import com.valdano.top.player.bridge.call
import com.valdano.top.player.utils.TimeRange

/**
 * The player's native video engine: plays through the Tub (over the player SDK's player) and
 * reports what happens to the block as
 * VideoEngineCommands ("videoEngine::callMethod"). The SDK checks its licence (key from the app's
 * manifest) when the player is made and when it plays.
 */
class VideoEngine(context: Context, private val bridge: BlockBridge) : PlayerBlockHost.PlayerEngine {
    /**
     * The view is created eagerly and handed to the Tub configuration below, so the Tub renders
     * into it; attach only moves it between containers.
     */
    private val playerView: PlayerView? = PlayerView(context)
    /**
     * Wraps a default PlayerConfig in the Yospace configuration. The view must already exist here
     * because it is passed in.
     */
    private val tubConfiguration = TubConfiguration(
        context, BitmovinYospaceConfiguration(playerConfiguration = PlayerConfig()), playerView = playerView
    )
    private val tub = Tub(tubConfiguration)

    init {
        tub.on(SourceEvent.Loaded::class) {
            // Values are read from the Tub when Loaded fires. Live and dynamic both come from
            // tub.isLive, and the seekable range spans 0 to the duration read at that moment, so a
            // 600 s source reports 0.0 to 600.0.
            bridge.call(VideoEngineCommand.HandleMediaLoaded(MediaLoadedData(
                isLive = tub.isLive,
                isProtected = false,
                isDynamic = tub.isLive,
                viewWidth = 0,
                viewHeight = 0,
                profiles = emptyList(),
                currentProfileId = "",
                duration = tub.duration,
                seekableRange = TimeRange(0.0, tub.duration),
                bufferedRange = TimeRange(0.0, 0.0),
            )))
        }
        tub.on(PlayerEvent.Ready::class) { bridge.call(VideoEngineCommand.HandleMediaReady) }
        tub.on(PlayerEvent.Playing::class) { bridge.call(VideoEngineCommand.HandleMediaStarted) }
        tub.on(PlayerEvent.Paused::class) { bridge.call(VideoEngineCommand.HandlePaused) }
        tub.on(PlayerEvent.TimeChanged::class) {
            // Sent as a raw map rather than a typed command. time and absoluteTime both carry the
            // event's time, and duration is read from the Tub again on each tick.
            bridge.send("videoEngine::callMethod", mapOf(
                "method" to "handleTimeChanged",
                "argMap" to mapOf("time" to it.time, "absoluteTime" to it.time, "duration" to tub.duration)
            ))
        }
        tub.on(PlayerEvent.StallStarted::class) { bridge.call(VideoEngineCommand.HandleMediaBufferingStarted) }
        tub.on(PlayerEvent.StallEnded::class) { bridge.call(VideoEngineCommand.HandleMediaBufferingFinished) }
        // Reports the from and to positions the seek requested; the settled position is reported
        // separately by the Seeked handler.
        tub.on(PlayerEvent.Seek::class) {
            bridge.send("videoEngine::callMethod", mapOf(
                "method" to "handleMediaSeekingStarted",
                "argMap" to mapOf("fromContentTime" to it.from.time, "toContentTime" to it.to.time)
            ))
        }
        tub.on(PlayerEvent.Seeked::class) {
            // The result position is read from tub.currentTime when Seeked fires, not taken from
            // the event.
            bridge.send("videoEngine::callMethod", mapOf(
                "method" to "handleMediaSeekingFinished",
                "argMap" to mapOf("seekResultContentTime" to tub.currentTime)
            ))
        }
        tub.on(PlayerEvent.PlaybackFinished::class) { bridge.call(VideoEngineCommand.HandleMediaFinished) }
        // Player and source errors are reported the same way, as the error code's value and its
        // message.
        tub.on(PlayerEvent.Error::class) { bridge.call(VideoEngineCommand.HandleMediaError(it.code.value, it.message)) }
        tub.on(SourceEvent.Error::class) { bridge.call(VideoEngineCommand.HandleMediaError(it.code.value, it.message)) }
    }

    /** Puts the engine's view in the app's container. */
    override fun attach(container: ViewGroup) {
        // Removes the view from any previous parent first, since an Android view can have only one
        // parent. Calling attach again moves it to the new container.
        playerView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view)
        }
    }

    /**
     * Wraps the URL in a SourceConfig. Progress is reported through the Loaded, Ready and error
     * handlers registered in init.
     */
    override fun load(url: String) = tub.load(SourceConfig.fromUrl(url))

    override fun play() = tub.play()

    override fun pause() = tub.pause()

    override fun seek(time: Double) = tub.seek(time)

    override fun unload() = tub.unload()

    /** Shows the subtitle track [id]; null hides subtitles. */
    override fun selectSubtitle(id: String?) = tub.setSubtitle(id)

    /**
     * Each track becomes a map with id, label and language keys.
     */
    override fun subtitleTracks(): List<Map<String, Any?>> =
        tub.availableSubtitles.map { mapOf("id" to it.id, "label" to it.label, "language" to it.language) }
}
