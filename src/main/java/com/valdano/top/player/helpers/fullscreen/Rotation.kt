package com.valdano.top.player.helpers.fullscreen

/**
 * LOCK keeps whatever orientation the Orientation step left in place.
 */
enum class Rotation {
  /** Free rotation when player in fullscreen.
   * This may cause video to be constrained to portrait when device held upwards in vertical orientation.
   */
  ALLOW,

  /** Lock the current activity orientation so it won't allow player to be flipped upside down. */
  LOCK,
}
