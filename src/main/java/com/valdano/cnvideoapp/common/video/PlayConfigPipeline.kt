/*
 * Collects configuration phases and runs them in the order they were added against one
 * PlayConfigBuilder. Every phase gets the same PlayContext, which holds the video, the
 * authentication state, the provider and the Adobe hash id.
 */
package com.valdano.cnvideoapp.common.video

import app.model.Video
import com.valdano.cnvideoapp.domain.entities.auth.Provider
import com.valdano.top.player.config.builders.PlayConfigBuilder

class PlayConfigPipeline {
    var phases: MutableList<(PlayConfigBuilder, PlayContext) -> Unit> = mutableListOf()

    // Registers a phase that applyPhases runs against the builder, in insertion order.
    fun addPhase(phase: (PlayConfigBuilder, PlayContext) -> Unit) = phases.add(phase)

    fun applyPhases(builder: PlayConfigBuilder, context: PlayContext): PlayConfigBuilder {
        // Phases change the given builder in place, and the value returned is that same instance.
        phases.forEach { it(builder, context) }
        return builder
    }

    data class PlayContext(val video: Video,
                           val isAuthenticated: Boolean,
                           val provider: Provider?,
                           val adobeHashId: String?)
}
