/*
 * Holds a single app id for casting and lets it travel between Android components as a Parcelable.
 * The private Parcel constructor reads back the one string that writeToParcel writes, so the two
 * must change together.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChromecastConfig implements Parcelable
{
    public static final Parcelable.Creator<ChromecastConfig> CREATOR = new Parcelable.Creator<ChromecastConfig>()
    {
        @Override
        public ChromecastConfig createFromParcel(Parcel p_in)
        {
            return new ChromecastConfig(p_in);
        }


        @Override
        public ChromecastConfig[] newArray(int p_size)
        {
            return new ChromecastConfig[p_size];
        }


    };
    public String appId;


    public ChromecastConfig()
    {
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel p_out, int p_flags)
    {
        p_out.writeString(this.appId);
    }


    private ChromecastConfig(Parcel p_in)
    {
        // Reads the only value written by writeToParcel; adding a field means adding it to both,
        // in the same order.
        this.appId = p_in.readString();
    }


}
