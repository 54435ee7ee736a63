// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.muxstats;

/** The host device as the SDK describes it with each view. */
public interface IDevice
{
    String getDeviceId();
    String getAppName();
    String getAppVersion();
    String getPluginName();
    String getPluginVersion();
}
