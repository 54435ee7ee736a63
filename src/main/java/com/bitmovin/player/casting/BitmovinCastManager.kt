package com.bitmovin.player.casting

/**
 * The app-wide cast manager. Casting counts as set up only once the manager has been made; until then
 * getInstance() fails.
 */
class BitmovinCastManager private constructor() {
    companion object {
        private var instance: BitmovinCastManager? = null

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): BitmovinCastManager =
            instance ?: throw IllegalStateException("BitmovinCastManager is not initialized.")
    }
}
