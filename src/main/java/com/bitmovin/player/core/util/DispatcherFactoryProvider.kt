/*
 * Creates the Android and media3 objects the player is built from, behind one shared instance so
 * callers go through a single factory instead of constructing them directly. Each method returns a
 * new object on every call, and none keeps state between calls.
 */
package com.bitmovin.player.core.util

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media3.exoplayer.DefaultLivePlaybackSpeedControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.offline.OfflineDownloadHelper
import com.bitmovin.player.core.renderer.RendererReporter
import com.bitmovin.player.core.renderer.RenderersFactory2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Hands out the one factory of the ExoPlayer's runtime parts: its dispatchers, renderers factory,
 * builder and live speed control. (PlayerComponentFactory holds the same members next to the cast
 * and offline ones, in the older form of createVideoRendererFactory.)
 */
internal object DispatcherFactoryProvider {
    /**
     * Built once, when the object is first used; getComponentFactory then returns this same
     * instance every time.
     */
    private val componentFactory = ExoPlayerComponentFactory()

    fun getComponentFactory(): ExoPlayerComponentFactory = componentFactory
}

internal class ExoPlayerComponentFactory {
    /**
     * The thread is returned unstarted; the caller has to start it before its looper can be read.
     */
    fun createHandlerThread(name: String) = HandlerThread(name)

    /** PlayerComponentFactory.createPlaybackSource under the name DrmLicenseUpdater calls. */
    fun createOfflineDownloadHelper() = OfflineDownloadHelper(this, ProgressTracker())

    fun createIntent(packageContext: Context, clazz: Class<*>): Intent = Intent(packageContext, clazz)

    /**
     * Work sent to the returned dispatcher is posted to the given looper's thread; the name, when
     * given, only labels the dispatcher.
     */
    fun createHandlerDispatcher(looper: Looper, name: String?): MainCoroutineDispatcher =
        Handler(looper).asCoroutineDispatcher(name)

    /**
     * Same as createHandlerDispatcher, but typed as the plain dispatcher and with the name
     * optional.
     */
    fun createDispatcher(looper: Looper, name: String? = null): CoroutineDispatcher =
        createHandlerDispatcher(looper, name)

    fun createExoPlayerBuilder(context: Context, renderersFactory: RenderersFactory): ExoPlayer.Builder =
        ExoPlayer.Builder(context, renderersFactory)

    /**
     * The arguments go to RenderersFactory2 unchanged and in the same order; the factory adds
     * nothing of its own.
     */
    fun createVideoRendererFactory(
        context: Context,
        eventEmitter: EventEmitter3,
        rendererReportProcessor: RendererReporter,
        shouldSkipCodecSurfaceCheck: List<DeviceDescription>,
        shouldForceReuseVideoDecoder: Set<ForceReuseVideoCodecReason>,
        shouldOverrideCodecInfosPriority: (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo>,
        isFreezePreventionEnabled: Boolean,
        parseSubtitlesDuringExtraction: Boolean,
    ): RenderersFactory2 = RenderersFactory2(
        context,
        eventEmitter,
        rendererReportProcessor,
        shouldSkipCodecSurfaceCheck,
        shouldForceReuseVideoDecoder,
        shouldOverrideCodecInfosPriority,
        isFreezePreventionEnabled,
        parseSubtitlesDuringExtraction,
    )

    /**
     * Built with the builder's default settings, as a new instance on every call.
     */
    fun createLivePlaybackSpeedControl(): DefaultLivePlaybackSpeedControl =
        DefaultLivePlaybackSpeedControl.Builder().build()
}
