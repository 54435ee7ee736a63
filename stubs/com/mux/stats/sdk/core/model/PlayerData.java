// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

public class PlayerData extends BaseQueryData
{
    public String getPlayerErrorCode()
    {
        return (String) get("playerErrorCode");
    }

    public void setPlayerErrorCode(String value)
    {
        put("playerErrorCode", value);
    }

    public String getPlayerErrorMessage()
    {
        return (String) get("playerErrorMessage");
    }

    public void setPlayerErrorMessage(String value)
    {
        put("playerErrorMessage", value);
    }

    public String getPlayerErrorContext()
    {
        return (String) get("playerErrorContext");
    }

    public void setPlayerErrorContext(String value)
    {
        put("playerErrorContext", value);
    }

}
