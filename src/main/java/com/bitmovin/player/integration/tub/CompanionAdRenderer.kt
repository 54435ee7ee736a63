package com.bitmovin.player.integration.tub

import com.bitmovin.player.PlayerView
import com.bitmovin.player.integration.yospace.YospaceEventEmitter

/** Holds the containers that companion ads of Tub's adverts are shown in (Tub.updateCompanionAdContainer). */
class CompanionAdRenderer(
    private var configuration: CompanionAdConfiguration,
    private val enableBranelio: Boolean,
    private val tub: Tub,
    private val captureContainer: PlayerView?,
    private val yospaceEventEmitter: YospaceEventEmitter,
) {
    var listener: CompanionAdListener? = null

    fun updateContainers(configuration: CompanionAdConfiguration) {
        this.configuration = configuration
    }

    /** Adds the container, or replaces the one with the same id. */
    fun updateContainer(container: CompanionAdContainer) {
        configuration = configuration.copy(
            containers = configuration.containers.filter { it.id != container.id } + container
        )
    }
}
