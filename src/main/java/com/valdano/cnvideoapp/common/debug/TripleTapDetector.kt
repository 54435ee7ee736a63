package com.valdano.cnvideoapp.common.debug

internal class TripleTapDetector {
    companion object {
        private var tapCount = 0
        private var lastPressTime = 0L

        /**
         * The first press only starts timing. Three more presses, each 1001 to 3001 ms after the
         * one before, return true. The state is shared by every caller.
         */
        fun pressed(): Boolean {
            val timeSinceLastPress = System.currentTimeMillis() - lastPressTime
            if (timeSinceLastPress in 0..1000 || timeSinceLastPress in 3002..Long.MAX_VALUE) {
                // Reset the counter if the last press was too recent or too long ago; after a
                // recorded triple tap the last press time is zero, so this resets as well
                tapCount = 0
            } else {
                tapCount += 1
            }

            val triple = tapCount == 3
            if (triple) {
                lastPressTime = 0
                tapCount = 0
            } else {
                lastPressTime = System.currentTimeMillis()
            }

            return triple
        }
    }
}
