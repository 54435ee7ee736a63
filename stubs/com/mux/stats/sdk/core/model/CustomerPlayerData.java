// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

/**
 * Player fields (environment key, name, version, init time, caption and picture-in-picture flags,
 * and others) are stored and read through the inherited get and put. Each key is spelled like its
 * field, and each value is cast back to String, Long or Boolean.
 */
public class CustomerPlayerData extends BaseQueryData
{
    public String getEnvironmentKey()
    {
        return (String) get("environmentKey");
    }

    public void setEnvironmentKey(String value)
    {
        put("environmentKey", value);
    }

    public String getPlayerName()
    {
        return (String) get("playerName");
    }

    public void setPlayerName(String value)
    {
        put("playerName", value);
    }

    public String getPlayerVersion()
    {
        return (String) get("playerVersion");
    }

    public void setPlayerVersion(String value)
    {
        put("playerVersion", value);
    }

    public String getSubPropertyId()
    {
        return (String) get("subPropertyId");
    }

    public void setSubPropertyId(String value)
    {
        put("subPropertyId", value);
    }

    public String getExperimentName()
    {
        return (String) get("experimentName");
    }

    public void setExperimentName(String value)
    {
        put("experimentName", value);
    }

    public Long getPlayerInitTime()
    {
        return (Long) get("playerInitTime");
    }

    public void setPlayerInitTime(Long value)
    {
        put("playerInitTime", value);
    }

    public Boolean getPlayerCaptionsEnabled()
    {
        return (Boolean) get("playerCaptionsEnabled");
    }

    public void setPlayerCaptionsEnabled(Boolean value)
    {
        put("playerCaptionsEnabled", value);
    }

    public Boolean getPlayerPipEnabled()
    {
        return (Boolean) get("playerPipEnabled");
    }

    public void setPlayerPipEnabled(Boolean value)
    {
        put("playerPipEnabled", value);
    }

    public String getViewerUserId()
    {
        return (String) get("viewerUserId");
    }

    public void setViewerUserId(String value)
    {
        put("viewerUserId", value);
    }

}
