// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

public class ViewData extends BaseQueryData
{
    public String getViewPrerollAdId()
    {
        return (String) get("viewPrerollAdId");
    }

    public void setViewPrerollAdId(String value)
    {
        put("viewPrerollAdId", value);
    }

    public String getViewPrerollCreativeId()
    {
        return (String) get("viewPrerollCreativeId");
    }

    public void setViewPrerollCreativeId(String value)
    {
        put("viewPrerollCreativeId", value);
    }

}
