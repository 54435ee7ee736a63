// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

public class CustomerViewerData extends BaseQueryData
{
    public String getViewerPlan()
    {
        return (String) get("viewerPlan");
    }

    public void setViewerPlan(String value)
    {
        put("viewerPlan", value);
    }

    public String getViewerPlanStatus()
    {
        return (String) get("viewerPlanStatus");
    }

    public void setViewerPlanStatus(String value)
    {
        put("viewerPlanStatus", value);
    }

    public String getViewerPlanCategory()
    {
        return (String) get("viewerPlanCategory");
    }

    public void setViewerPlanCategory(String value)
    {
        put("viewerPlanCategory", value);
    }

}
