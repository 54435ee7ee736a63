// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

/** The customer's player, video, view, viewer and custom data of a view. */
public class CustomerData
{
    private CustomerPlayerData customerPlayerData;
    private CustomerVideoData customerVideoData;
    private CustomerViewData customerViewData;
    private CustomerViewerData customerViewerData;
    private CustomData customData;

    public CustomerData(CustomerPlayerData playerData, CustomerVideoData videoData, CustomerViewData viewData)
    {
        this.customerPlayerData = playerData;
        this.customerVideoData = videoData;
        this.customerViewData = viewData;
    }

    public CustomerPlayerData getCustomerPlayerData() { return customerPlayerData; }
    public void setCustomerPlayerData(CustomerPlayerData value) { customerPlayerData = value; }
    public CustomerVideoData getCustomerVideoData() { return customerVideoData; }
    public void setCustomerVideoData(CustomerVideoData value) { customerVideoData = value; }
    public CustomerViewData getCustomerViewData() { return customerViewData; }
    public void setCustomerViewData(CustomerViewData value) { customerViewData = value; }
    public CustomerViewerData getCustomerViewerData() { return customerViewerData; }
    public void setCustomerViewerData(CustomerViewerData value) { customerViewerData = value; }
    public CustomData getCustomData() { return customData; }
    public void setCustomData(CustomData value) { customData = value; }
}
