package com.valdano.top.player.lifecycle

import android.graphics.Rect
import android.os.Build
import android.view.Display
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ScrollingView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.valdano.top.player.Player
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.common.ViewState
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.std.events.SignalBinding
import com.valdano.top.std.logger.TOPLog
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Class for handling lifecycle of a video player. Moves the player to the background when the
 * lifecycle is stopped, pausing it if the screen is off, and to the foreground when the
 * lifecycle is resumed.
 */
class PlayerLifecycleObserver(playerInstance: Player) : DefaultLifecycleObserver {
    private val player: WeakReference<Player> = WeakReference(playerInstance)
    private val logger = TOPLog.getLogger("PlayerLifecycleObserver")
    private var playerStateChangedEvent: SignalBinding? = null
    private var modelUpdatedEvent: SignalBinding? = null
    private var timerTask: TimerTask? = null

    private val onWindowFocusChangeListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            val tempTimerTask = object : TimerTask() {
                override fun run() {
                    // The player is read again when the task runs, since the reference may have
                    // been cleared during the 250 ms delay; a null viewState makes the task do
                    // nothing.
                    val viewState = player.get()?.model?.viewState
                    val playerInstance = player.get()

                    if (viewState != null) {
                        if (!hasFocus) {
                            when (viewState) {
                                ViewState.ENTERING_PICTURE_IN_PICTURE,
                                ViewState.PICTURE_IN_PICTURE,
                                ViewState.EXITING_PICTURE_IN_PICTURE,
                                -> {
                                    // Focus loss is ignored while entering, in or exiting PIP.
                                }

                                else -> playerInstance?.setPlayerMode(PlayerLifecycleState.FocusLost)
                            }
                        } else {
                            // Regaining focus always returns to Foreground, whatever the view
                            // state.
                            playerInstance?.setPlayerMode(PlayerLifecycleState.Foreground)
                        }
                    }
                }
            }

            /**
             * As rotating the device from portrait to landscape will change the focus status,
             * even when the player is at the top of the screen, to ensure that only direct
             * potentially unintentional getFocus actions are considered when the player is active,
             * let's debounce the lifecycle state.
             */
            Timer().schedule(tempTimerTask, 250)
            // Only the latest task is kept, so a later cancel() stops only that one if it hasn't
            // run yet; tasks scheduled by earlier focus changes still run.
            timerTask = tempTimerTask
        }

    /**
     * When dealing with a webview, there's no real way to check if the player is scrolled off the
     * visible screen or if it's appropriate to pause the player unless we catalog where we get up
     * to and use that mapping to determine when the player is on or off the viewable screen. Take
     * the player's view and walk up to the webview, where you can capture the webview's scroll
     * position, and compare that to the player's own height + y-axis position
     */
    private fun onScrollListener(playerView: View) {
        // runCatching turns a failed lookup into null, which ends the walk below.
        var lastKnownParent = kotlin.runCatching {
            playerView.parent
        }.getOrNull()

        // There's not really a nice way to default to a particular class when dealing with the
        // initial state of the lastKnownParent setting, so we just use as Any? and rely on the
        // loop.
        while (lastKnownParent is ScrollingView == false && lastKnownParent != null) {
            lastKnownParent = kotlin.runCatching {
                lastKnownParent.parent
            }.getOrNull()
        }

        val webContainer: View? = lastKnownParent as? View

        // If no matching ancestor is found, no scroll listener is installed and only focus changes
        // drive the mode.
        if (webContainer != null) {
            // setOnScrollChangeListener replaces any listener already set on this container.
            webContainer.setOnScrollChangeListener { _, _, _, _, _ ->
                val webviewRect = Rect()
                webContainer.getDrawingRect(webviewRect)

                // Because layoutParams only go as far as the parent, let's traverse up until we
                // reach the webview, so that we can calculate the true absolute y-position of the
                // top and bottom of the player. We need this information to compare against the
                // visible area we can see for the webview. As the parent is Any, we'll need to use
                // a safe cast for #getParent.
                var lastKnownParent: Any? = playerView
                var playerTop = 0f
                // There's not really a nice way to default to a particular class when dealing with
                // the initial state of the lastKnownParent setting, so we just use as Any? and
                // rely on the loop.
                while (lastKnownParent is ScrollingView == false && lastKnownParent != null) {
                    // Sum each ancestor's y offset up to the container. For example, a player at
                    // y=40 inside a view at y=300 gives playerTop 340, and with height 200,
                    // playerBottom 540.
                    playerTop += (lastKnownParent as View).y
                    // Set lastKnownParent to getting either a new reference to the lastKnownParent
                    // or to nothing
                    lastKnownParent = (lastKnownParent as View).parent.takeIf { it is View }
                }

                val playerBottom = playerView.height + playerTop

                val playerInstance = player.get()

                // onScrollChangeListener fires when the webview has had its scroll changed, even
                // if this is from a rotation. If the player is scrolled out-of-bounds, then assume
                // it's not appropriate to play audio.
                if (webviewRect.top <= playerTop && webviewRect.bottom >= playerBottom) {
                    // The player counts as visible only if it lies wholly inside the container's
                    // drawing rect, whose top and bottom follow the scroll; any partial overlap
                    // falls to FocusLost.
                    playerInstance?.setPlayerMode(PlayerLifecycleState.Foreground)
                } else {
                    playerInstance?.setPlayerMode(PlayerLifecycleState.FocusLost)
                }
            }
        }
    }

    /**
     * Debug helper to output Display state as a string
     */
    private fun displayStateAsString(it: Player) = when (
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val display = (it.context as AppCompatActivity)
                .windowManager
                .defaultDisplay

            // -10 matches neither STATE_ON nor STATE_OFF, so a missing display reads as "unknown".
            display?.state ?: -10
        } else {
            (it.context as AppCompatActivity).display?.state ?: -10
        }
    ) {
        Display.STATE_ON -> "on"
        Display.STATE_OFF -> "off"
        else -> "unknown"
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.debug("[onDestroy] called...")
        player.get()?.destroy()
        timerTask?.cancel()
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        logger.debug("[onPause] called...")
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.debug("[onResume] called...")
        player.get()?.let {
            // The cast to AppCompatActivity in displayStateAsString throws ClassCastException, a
            // RuntimeException, if the context is another type.
            try {
                it.setPlayerMode(PlayerLifecycleState.Foreground)
            } catch (error: RuntimeException) {
                logger.debug("Issue with onResume: $error")
            }
        }

        super.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        logger.debug("[onStop] called...")
        player.get()?.let { instance ->
            try {
                // Background is set before the display checks, so it applies even if a later step
                // throws.
                instance.setPlayerMode(PlayerLifecycleState.Background)

                val display = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val display = (instance.context as AppCompatActivity)
                        .windowManager
                        .defaultDisplay

                    display
                } else {
                    (instance.context as AppCompatActivity)
                        .display
                }

                // The screen state is captured before the delay so the delayed check can tell
                // whether the screen turned off after the stop.
                val initialState = display?.state

                logger.debug("[onStop] initial state: \"${displayStateAsString(instance)}\"")

                // `#onStop` pauses the player if the screen state is off, and checks again after
                // a short delay in case the screen turned off after the lifecycle event.
                if (initialState == Display.STATE_OFF) {
                    logger.debug("[onStop] pausing, due to screen being off")
                    instance.pause()
                }

                Timer().schedule(
                    object : TimerTask() {
                        override fun run() {
                            val delayedState = display?.state

                            logger.debug("[onStop] delayed state: \"${displayStateAsString(instance)}\"")

                            if (delayedState == Display.STATE_OFF) {
                                // If the screen was already off, the player was paused above, so
                                // it is paused again only when the state changed after the
                                // lifecycle event.
                                if (delayedState != initialState) {
                                    logger.debug("[onStop] pausing, guard caught that the screen state changed after lifecycle event")
                                    instance.pause()
                                }
                            }
                        }
                    },
                    750,
                )
            } catch (error: RuntimeException) {
                logger.debug("Issue with onStop of the Lifecycle Observer: $error")
            }
        }

        super.onStop(owner)
    }

    fun subscribe(activity: ComponentActivity) {
        // The root container must be a map holding a View under "data"; anything else skips
        // listener setup.
        val currentRootContainer = player.get()?.model?.rootContainer
        ((currentRootContainer as? Map<* , *>)?.get("data") as View?)?.let {
            onScrollListener(it)
            it.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        }

        /**
         * Releases the player and removes the focus listener once the player has been destroyed.
         */
        playerStateChangedEvent = player.get()?.events
            ?.playerStateChanged
            ?.listen {
                if (player.get()?.playerState == PlayerState.DESTROYED) {
                    // Capture the root container before clearing the reference; once
                    // player.clear() runs, player.get() returns null and the view could no longer
                    // be found.
                    val rawData = player
                        .get()
                        ?.model
                        ?.rootContainer

                    player.clear()
                    timerTask?.cancel()

                    ((rawData as? Map<* , *>)?.get("data") as View?)?.let {
                        it.viewTreeObserver?.removeOnWindowFocusChangeListener(
                            onWindowFocusChangeListener,
                        )
                    }
                }
            }

        /**
         * Moves the focus listener from the previous rootContainer to the new one when the
         * rootContainer has been updated.
         */
        modelUpdatedEvent = player.get()?.events?.modelUpdated?.listen { event ->
            event.changed
                .find {
                    // Only a change of the root container moves the listeners; other model changes
                    // are ignored.
                    it.property == ModelKeys.ROOT_CONTAINER.key
                }?.let {
                    ((it.previousValue as? Map<* , *>)?.get("data") as View?)?.let {
                        it.viewTreeObserver?.removeOnWindowFocusChangeListener(
                            onWindowFocusChangeListener,
                        )
                    }
                    val newRootContainer = it.currentValue
                    val rootContainerAsView = (newRootContainer as? Map<* , *>)?.get("data") as View?
                    if (rootContainerAsView != null) {
                        // Each new container gets its own scroll listener; the previous
                        // container's scroll listener is not removed here.
                        onScrollListener(rootContainerAsView)
                        rootContainerAsView.viewTreeObserver?.addOnWindowFocusChangeListener(
                            onWindowFocusChangeListener,
                        )
                    }
                }
        }

        activity
            .lifecycle
            .coroutineScope
            .launch(Dispatchers.Main) {
                // LifecycleRegistry requires addObserver on the main thread; launching in the
                // lifecycle scope also means nothing is added if that scope is already cancelled.
                activity.lifecycle.addObserver(this@PlayerLifecycleObserver)
            }
    }

    fun unsubscribe(activity: ComponentActivity) {
        this.modelUpdatedEvent?.detach()
        this.playerStateChangedEvent?.detach()

        activity
            .lifecycle
            .coroutineScope
            .launch(Dispatchers.Main) {
                activity.lifecycle.removeObserver(this@PlayerLifecycleObserver)
            }

        timerTask?.cancel()

        player.get()
            ?.model
            ?.rootContainer
            ?.let {
                (it as? Map<* , *>)?.get("data") as View?
            }?.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)

        // Until the removeObserver launch runs, lifecycle callbacks may still arrive; with the
        // reference cleared, they find no player and do nothing.
        player.clear()
    }
}
