package com.bitmovin.player.integration.tub.event

class TubEventEmitter : TubBaseEventEmitter<TubEvent>() {
    @Synchronized
    override fun <T : TubEvent> off(
        eventClass: Class<T>,
        eventListener: TubEventListener<T>
    ) {
        super.off(eventClass, eventListener)
    }

    @Synchronized
    override fun <T : TubEvent> on(
        eventClass: Class<T>,
        eventListener: TubEventListener<T>
    ) {
        super.on(eventClass, eventListener)
    }

    /**
     * Runs under the same lock as on and off, so registration never interleaves with dispatch.
     */
    @Synchronized
    fun <T : TubEvent> emit(event: T) = dispatch(event)
}
