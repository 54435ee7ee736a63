/*
 * Lists the ad placements, each carrying the lowercase string held in value; SPONSORSHIP holds
 * slim_bar_ad, while SPONSORSHIP_FULL_SCREEN holds sponsorship.
 */
package com.valdano.cnvideoapp.apps.go.ads;

public enum AdPlacement
{
    NAV("nav"),
    SHOW_SPONSOR("show_sponsor"),
    START("start"),
    UPNEXT_MIX("upnext_mix"),
    UPNEXT_SHOW("upnext_show"),
    SPONSORSHIP("slim_bar_ad"),
    SPONSORSHIP_FULL_SCREEN("sponsorship");

    public final String value;

    AdPlacement(String placement)
    {
        this.value = placement;
    }
}
