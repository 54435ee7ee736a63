package com.valdano.top.player.lifecycle

/** Where the app is in its lifecycle, as the player is told through setPlayerMode. */
enum class PlayerLifecycleState(val value: String) {
    Foreground("foreground"),
    Background("background"),
    FocusLost("focusLost");

    companion object {
        fun findByValue(value: String): PlayerLifecycleState? = entries.firstOrNull { it.value == value }
    }
}
