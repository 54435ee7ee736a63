// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.muxstats;

/** What the SDK asks of the player adapter. */
public interface IPlayerListener
{
    long getCurrentPosition();
    String getMimeType();
    int getPlayerViewHeight();
    int getPlayerViewWidth();
    Integer getSourceAdvertisedBitrate();
    Float getSourceAdvertisedFramerate();
    Long getSourceDuration();
    Integer getSourceHeight();
    Integer getSourceWidth();
    boolean isBuffering();
    boolean isPaused();
    Long getPlayerManifestNewestTime();
    Long getPlayerProgramTime();
    Long getVideoHoldback();
    Long getVideoPartHoldback();
    Long getVideoPartTargetDuration();
    Long getVideoTargetDuration();
}
