// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

/** The playback mode of a view. */
public enum PlaybackMode
{
    STANDARD, BACKGROUND, PICTURE_IN_PICTURE, AUDIO_ONLY, FULLSCREEN
}
