/*
 * Keeps the VR renderer, the VR API's stereo flag and the orientation handler in step with the
 * player's active source while the binding lives. Construction wires everything up and needs an
 * active source. Playlist transitions apply the new source's config again. When the renderer is
 * swapped, the source config and the update callback move from the old renderer to the new one.
 * Each renderer update drives the orientation handler until dispose unhooks everything and sets
 * the disposed flag.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.core.control.SourceProvider
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.orientation.OrientationHandler

/**
 * Binds the VR API, the orientation handler and the VR renderer to the [SourceProvider].
 */
class VrBindingController(
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceProvider,
    private val orientationHandler: OrientationHandler,
    private val vrApi: VrApi,
    private val vrRendererHolder: VrRendererHolder,
) : VrBindingHandle {
    private var disposed = false

    /**
     * Updates that arrive after dispose are ignored, so the orientation handler is not driven once
     * its source provider has been cleared.
     */
    private val rendererUpdateCallback = VrRenderer.UpdateCallback { deltaMillis ->
        if (!disposed) {
            orientationHandler.update(deltaMillis)
        }
    }

    init {
        orientationHandler.sourceProvider = sourceProvider
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, ::onPlaylistTransition)
        // An active source must already exist at construction. Its config is applied before the
        // renderer change listener is registered.
        val source = sourceProvider.requireActiveSource()
        applySourceConfig(source.config)
        vrRendererHolder.setRendererChangeListener(::updateVrRenderer)
        // Only the renderer held now is hooked here. Later renderers get the callback through
        // updateVrRenderer.
        vrRendererHolder.renderer?.addUpdateCallback(rendererUpdateCallback)
    }

    override fun dispose() {
        vrRendererHolder.setRendererChangeListener(null)
        vrRendererHolder.renderer?.removeUpdateCallback(rendererUpdateCallback)
        // Clears the source config on the renderer still held, just as updateVrRenderer does for a
        // replaced renderer.
        vrRendererHolder.renderer?.setSourceConfig(null)
        eventEmitter.off(::onPlaylistTransition)
        orientationHandler.sourceProvider = null
        disposed = true
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        applySourceConfig(event.to.config)
    }

    private fun applySourceConfig(sourceConfig: SourceConfig) {
        vrRendererHolder.renderer?.setSourceConfig(sourceConfig)
        // The stereo flag comes from the source's vrConfig on every apply, whether at construction
        // or on a transition.
        vrApi.setStereo(sourceConfig.vrConfig.isStereo)
    }

    private fun updateVrRenderer(oldRenderer: VrRenderer?, newRenderer: VrRenderer?) {
        oldRenderer?.setSourceConfig(null)
        oldRenderer?.removeUpdateCallback(rendererUpdateCallback)
        // Uses findActiveSource rather than the required variant. A renderer that arrives while no
        // source is active gets a null config instead.
        newRenderer?.setSourceConfig(sourceProvider.findActiveSource()?.config)
        newRenderer?.addUpdateCallback(rendererUpdateCallback)
    }
}
