/*
 * Carries the loyalty rewards on/off flag and three URLs as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order: the flag, then the user,
 * promo and game URLs.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyRewardsConfig implements Parcelable
{
    public static final Parcelable.Creator<LoyaltyRewardsConfig> CREATOR = new Parcelable.Creator<LoyaltyRewardsConfig>()
    {
        @Override
        public LoyaltyRewardsConfig createFromParcel(Parcel p_in)
        {
            return new LoyaltyRewardsConfig(p_in);
        }


        @Override
        public LoyaltyRewardsConfig[] newArray(int p_size)
        {
            return new LoyaltyRewardsConfig[p_size];
        }


    };
    public boolean enabled;
    public String userURL;
    public String promoURL;
    public String gameURL;


    public LoyaltyRewardsConfig()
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
        // Parcel has no boolean write here, so the flag is stored as an int, 1 for true and 0 for
        // false.
        p_out.writeInt(this.enabled ? 1 : 0);
        p_out.writeString(this.userURL);
        p_out.writeString(this.promoURL);
        p_out.writeString(this.gameURL);
    }


    private LoyaltyRewardsConfig(Parcel p_in)
    {
        // Only a stored 1 reads back as true; any other int gives false.
        this.enabled = p_in.readInt() == 1;
        this.userURL = p_in.readString();
        this.promoURL = p_in.readString();
        this.gameURL = p_in.readString();
    }


}
