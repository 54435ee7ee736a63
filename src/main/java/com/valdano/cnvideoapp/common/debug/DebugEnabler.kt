package com.valdano.cnvideoapp.common.debug

/**
 * Helps determine when to present the debug environment menu. A press that follows the previous one
 * after 1001 to 3001 milliseconds (or when the clock went backwards) counts; any other press resets the count.
 * Once three such presses in a row have been counted, the menu should be presented.
 */
class DebugEnabler {

    companion object {
        private var amountOfPresses: Int = 0
        private var lastPressedTime: Long = 0L

        /**
         * Registers a press and determines whether the debug menu should be presented.
         *
         * @return true when this press completes three counted presses in a row; the state is then reset.
         */
        fun pressed(): Boolean {
            val now = System.currentTimeMillis()
            val diff = now - lastPressedTime
            // Example: presses at 0, 2000, 4000 and 6000 ms count 0, 1, 2, 3, so the fourth press
            // opens the menu. A first press sees a huge diff and resets.
            val shouldShowDebugMenu = diff in 1001..3001 || diff < 0
            if (shouldShowDebugMenu) {
                amountOfPresses++
            } else {
                amountOfPresses = 0
            }

            val wasPressedThreeTimesInThreeSeconds = amountOfPresses == 3
            if (wasPressedThreeTimesInThreeSeconds) {
                amountOfPresses = 0
                // A zero timestamp makes the next diff huge, so the next press starts over.
                lastPressedTime = 0
            } else {
                lastPressedTime = System.currentTimeMillis()
            }

            return wasPressedThreeTimesInThreeSeconds
        }
    }
}
