// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

public class AdData extends BaseQueryData
{
    public String getAdId()
    {
        return (String) get("adId");
    }

    public void setAdId(String value)
    {
        put("adId", value);
    }

    public String getAdCreativeId()
    {
        return (String) get("adCreativeId");
    }

    public void setAdCreativeId(String value)
    {
        put("adCreativeId", value);
    }

    public void setAdType(AdType type)
    {
        put("adType", type == null ? null : type.getTypeString());
    }
}
