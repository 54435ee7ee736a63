package com.valdano.android.videoplayer.playable.pipeline

import com.valdano.android.videoplayer.PlayerError
import com.valdano.android.videoplayer.playable.Playable
import com.valdano.android.videoplayer.playable.PlayablePromise
import com.valdano.android.videoplayer.playable.PlayablePromiseResolver

/**
 * Provides [PlayablePromiseResolver] functionality in a pipeline. Use this if you need to
 * perform sequential async tasks before creating a [Playable].
 */
class PipelinePlayablePromiseResolver(
        val stepProvider: PipelinePlayableResolverStepProvider
) : PlayablePromiseResolver<PlayablePromise> {

    /**
     * Triggers the process of resolving the [PlayablePromise] passed in.
     */
    override fun resolve(playablePromise: PlayablePromise, listener: PlayablePromiseResolver.PlayablePromiseResolverListener) {
        val resolverContext = currentPromiseContext
        // The promise is replaced, and the playable carries over only from a step that completed for
        // this same promise; otherwise it is null.
        currentPromiseContext = PlayablePromiseResolverContext(playablePromise,
                resolverContext?.takeIf { it.playablePromise === playablePromise }?.playable)
        // A null step ends the pipeline, and the outcome then depends only on whether any step
        // produced a playable.
        nextPipelineStep = stepProvider.nextStep(currentPromiseContext!!)
        if (nextPipelineStep != null) {
            object : PlayablePromiseResolver.PlayablePromiseResolverListener {
                override fun onComplete(playable: Playable) {
                    // Records the step's result before recursing so the provider can choose the
                    // next step from it.
                    currentPromiseContext = PlayablePromiseResolverContext(nextPipelineStep!!.playablePromise, playable)
                    resolve(nextPipelineStep!!.playablePromise, listener)
                }

                override fun onError(error: PlayerError) {
                    // An error from any step ends the whole pipeline, and no later step is
                    // requested.
                    listener.onError(error)
                }
            }.apply { nextPipelineStep!!.resolver.resolve(nextPipelineStep!!.playablePromise, this) }
        } else if (currentPromiseContext?.playable != null) {
            // Reports the playable from the last completed step.
            listener.onComplete(currentPromiseContext!!.playable!!)
        } else {
            listener.onError(PlayerError(PlayerError.ErrorCode.PLAYABLE_ERROR, "PipelinePlayablePromiseResolver failed to create a Playable."))
        }
    }

    /**
     * Cancels the current in-progress resolve operation.
     */
    override fun cancel() {
        // Only the step in flight is cancelled; nothing is called when no step was started.
        nextPipelineStep?.resolver?.cancel()
    }

    var nextPipelineStep: PipelineResolverContext? = null
    var currentPromiseContext: PlayablePromiseResolverContext? = null

    /**
     * Data structure, communicates current state in [PipelinePlayablePromiseResolver].
     */
    data class PlayablePromiseResolverContext(val playablePromise: PlayablePromise,
                                              val playable: Playable?)

    /**
     * Data structure, communicates next step in [PipelinePlayablePromiseResolver].
     */
    data class PipelineResolverContext(val resolver: PlayablePromiseResolver<PlayablePromise>,
                                       val playablePromise: PlayablePromise)

    /**
     * Supplies the next pipeline step for the current state, or null when the pipeline is done.
     */
    interface PipelinePlayableResolverStepProvider {

        fun nextStep(resolverContext: PlayablePromiseResolverContext): PipelineResolverContext?
    }
}
