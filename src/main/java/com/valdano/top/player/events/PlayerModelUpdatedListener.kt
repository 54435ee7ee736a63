package com.valdano.top.player.events

/** Told of each modelUpdated event after the model has applied it. */
interface PlayerModelUpdatedListener {
    fun onModelUpdated(result: ModelUpdatedResult)
}
