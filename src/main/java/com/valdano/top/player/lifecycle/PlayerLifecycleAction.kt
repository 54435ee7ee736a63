package com.valdano.top.player.lifecycle

/**
 * Used to express the desired lifecycle action the player should take.
 */
enum class PlayerLifecycleAction(val value: String) {
    Continue("continue"),
    Pause("pause"),
    Stop("stop"),
    Destroy("destroy");

    companion object {
        /**
         * Keyed by the lowercase wire string, so findByValue is exact and case-sensitive. It
         * returns null for unknown values.
         */
        private val types = entries.associateBy(PlayerLifecycleAction::value)

        fun findByValue(value: String): PlayerLifecycleAction? {
            return types[value]
        }
    }
}
