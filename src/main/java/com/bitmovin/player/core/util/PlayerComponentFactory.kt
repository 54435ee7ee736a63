/*
 * Builds Android, Media3, coroutine and Cast objects through plain instance methods, so callers
 * get their collaborators from one place. Some builders are handed this factory so they can create
 * further components the same way. No state is kept: each call builds a new object, except
 * getCastContext, which returns the shared Cast instance.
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
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.CastMediaInfoBuilder
import com.bitmovin.player.core.cast.CastQueueBuilder
import com.bitmovin.player.core.cast.MediaQueueController
import com.bitmovin.player.core.cast.MediaQueueWrapper
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.offline.OfflineDownloadHelper
import com.bitmovin.player.core.renderer.RendererReporter
import com.bitmovin.player.core.renderer.RenderersFactory2
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.MediaQueue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

internal class PlayerComponentFactory {
    fun createIntent(packageContext: Context, clazz: Class<*>): Intent = Intent(packageContext, clazz)

    /**
     * Wraps a Handler on the given looper, so coroutines dispatched here run on that looper's
     * thread; the name only labels the dispatcher.
     */
    fun createHandlerDispatcher(looper: Looper, name: String?): MainCoroutineDispatcher =
        Handler(looper).asCoroutineDispatcher(name)

    /**
     * The thread comes back unstarted and must be started before its looper can back a dispatcher.
     */
    fun createHandlerThread(name: String) = HandlerThread(name)

    /**
     * Delegates to createHandlerDispatcher but exposes the result as a plain CoroutineDispatcher,
     * with the name optional.
     */
    fun createDispatcher(looper: Looper, name: String? = null): CoroutineDispatcher = createHandlerDispatcher(
        looper,
        name,
    )

    /**
     * The helper receives this factory and a new ProgressTracker.
     */
    fun createPlaybackSource(): OfflineDownloadHelper = OfflineDownloadHelper(
        this,
        ProgressTracker(),
    )

    /**
     * Returns the process-wide shared CastContext, not a new instance.
     */
    fun getCastContext(context: Context): CastContext = CastContext.getSharedInstance(context)

    fun createExoPlayerBuilder(context: Context, renderersFactory: RenderersFactory): ExoPlayer.Builder {
        return ExoPlayer.Builder(context, renderersFactory)
    }

    fun createVideoRendererFactory(
        context: Context,
        eventEmitter: EventEmitter3,
        onInternalRendererReporting: RendererReporter,
        devicesThatRequireSurfaceWorkaround: List<Device>,
        forceReuseVideoCodecReasons: Set<DiscardReason>,
        overrideCodecInfosPriority: AdWarningListener,
        enableOverride: Boolean,
        enableSurfaceRelease: Boolean,
    ): RenderersFactory2 {
        // All arguments pass through unchanged and in the same order, so a new RenderersFactory2
        // parameter must be added here as well.
        return RenderersFactory2(
            context,
            eventEmitter,
            onInternalRendererReporting,
            devicesThatRequireSurfaceWorkaround,
            forceReuseVideoCodecReasons,
            overrideCodecInfosPriority,
            enableOverride,
            enableSurfaceRelease,
        )
    }

    /**
     * Callers see only the MediaQueueController interface, backed by a MediaQueueWrapper.
     */
    fun createMediaQueueController(mediaQueue: MediaQueue, scopeProvider: ScopeProvider): MediaQueueController =
        MediaQueueWrapper(mediaQueue, scopeProvider)

    fun createRemoteControlSources(
        sources: List<SourceConfig>,
        remoteControlConfig: RemoteControlConfig,
    ): CastQueueBuilder {
        // Unlike the single-source builder below, the queue builder is given this factory.
        return CastQueueBuilder(sources, remoteControlConfig, this)
    }

    fun createRemoteControlSource(
        sourceConfig: SourceConfig,
        remoteControlConfig: RemoteControlConfig,
    ): CastMediaInfoBuilder {
        return CastMediaInfoBuilder(sourceConfig, remoteControlConfig)
    }

    /**
     * Builds a new controller with Media3's default live speed settings on each call.
     */
    fun createLivePlaybackSpeedControl(): DefaultLivePlaybackSpeedControl =
        DefaultLivePlaybackSpeedControl.Builder().build()
}
