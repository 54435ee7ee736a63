package com.valdano.top.player.helpers.fullscreen

/**
 * Applied before Rotation. Rotation.ALLOW replaces the landscape request with free user rotation.
 */
enum class Orientation {
  /** Player will make a best effort to have landscape video output but would not force it.
   * EG. Entering fullscreen from portrait with free rotation will display content in portrait or reverse portrait.
   */
  PREFER_LANDSCAPE,

  /** Fullscreen request would not force any specific view orientation. */
  NO_CHANGE,
}
