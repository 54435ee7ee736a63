/*
 * Works out whether the UI controls should be visible from two flags, player active and ad active,
 * and sends each change to the setControlsVisibility callback. Events from the attached emitter
 * and the public setters write the flags. The combined flow is collected on a main scope created
 * at construction. dispose detaches the emitter and cancels that scope, which stops further
 * callbacks.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Controls the visibility of UI controls based on ad and player state.
 */
internal class AdControlsVisibilityController(
    scopeProvider: ScopeProvider,
    emitter: EventEmitter?,
    private val setControlsVisibility: suspend (Boolean) -> Unit,
    playerActive: Boolean = true,
    adActive: Boolean = false,
) : Disposable {

    private val playerActiveState = MutableStateFlow(playerActive)
    private val adActiveState = MutableStateFlow(adActive)
    private val scope = scopeProvider.createMainScope()

    /**
     * Changing the emitter takes the handlers off the old one before putting them on the new one,
     * and assigning null only takes them off, which dispose relies on.
     */
    var eventEmitter: EventEmitter? = null
        set(value) {
            field?.let(::unregisterListeners)
            value?.let(::registerListeners)
            field = value
        }

    private val activeHandler: (Event) -> Unit = {
        playerActiveState.value = true
    }

    /**
     * Only the first ad of the break decides; a missing or empty break passes null to
     * shouldEnableControls.
     */
    private val adBreakStartedHandler: (PlayerEvent.AdBreakStarted) -> Unit = { event ->
        val ad = event.adBreak?.ads?.firstOrNull()
        playerActiveState.value = shouldEnableControls(ad)
    }

    private val adStartedHandler: (PlayerEvent.AdStarted) -> Unit = { event ->
        playerActiveState.value = shouldEnableControls(event.ad)
    }

    // Controls are visible when no ad is active and player is active
    val controlsVisible: StateFlow<Boolean> = combine(
        playerActiveState,
        adActiveState,
    ) { playerActive, adActive ->
        playerActive && !adActive
    }.stateIn(scope, SharingStarted.WhileSubscribed(), true)

    /**
     * This runs after the handler properties above are initialized, so the setter registers real
     * lambdas; placed before them, the handlers would still be null.
     */
    init {
        eventEmitter = emitter

        // Emit controls visibility changes
        scope.launch {
            // This collector keeps controlsVisible subscribed until the scope is cancelled;
            // stateIn starts at true and drops repeats, so with player true and ad false, a later
            // setAdActive(true) gives exactly one callback with false.
            controlsVisible.collect(VisibilityCollector())
        }
    }

    override fun dispose() {
        eventEmitter = null
        scope.cancel()
    }

    private fun registerListeners(emitter: EventEmitter) = with(emitter) {
        on(PlayerEvent.Active::class, activeHandler)
        on(PlayerEvent.AdBreakStarted::class, adBreakStartedHandler)
        on(PlayerEvent.AdStarted::class, adStartedHandler)
        // The end of an ad break sets the player flag back to true, just as Active does.
        on(PlayerEvent.AdBreakFinished::class, activeHandler)
    }

    private fun unregisterListeners(emitter: EventEmitter) = with(emitter) {
        off(activeHandler)
        off(adBreakStartedHandler)
        off(adStartedHandler)
    }

    /**
     * While this is true the controls stay hidden, whatever the player flag is.
     */
    fun setAdActive(value: Boolean) {
        adActiveState.value = value
    }

    fun setPlayerActive(value: Boolean) {
        playerActiveState.value = value
    }

    private inner class VisibilityCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            setControlsVisibility(value)
        }
    }
}
