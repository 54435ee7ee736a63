/*
 * Holds the settings for the FreeWheel ad SDK as public fields and lets them travel between
 * Android components as a Parcelable. The default constructor gives a usable starting state, and
 * clone copies every field into a fresh instance. writeToParcel and the private parcel constructor
 * must write and read the fields in exactly the same order for a round trip to restore them.
 */
package com.jalsator.ads.freewheel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * <p>Defines a configuration for use with the Freewheel Ad sdk.</p>
 */
public class FreeWheelConfig implements Parcelable {

    public String advertiserID;
    public Boolean enabled;
    public int networkID; 
    public String profile;
    public String server;
    public HashMap<String, String> siteSectionIDs;

    public boolean adReductionEnabled;

    public int adReductionInterval;

    public FreeWheelConfig() {
        
        enabled = true;
        // Starts at -1 until a real network id is assigned.
        networkID = -1;

        siteSectionIDs = new HashMap<String, String>();
        
    }
    
    /**
     * <p>Creates a copy of this configuration. The site section map is shared with the copy.</p>
     */
    public FreeWheelConfig clone() {
        
        FreeWheelConfig data = new FreeWheelConfig();
        data.advertiserID = advertiserID;
        data.enabled = enabled;
        data.networkID = networkID;
        data.profile = profile;
        data.server = server;
        data.siteSectionIDs = siteSectionIDs;

        data.adReductionEnabled =  adReductionEnabled;
        data.adReductionInterval =  adReductionInterval;
        
        return data;
        
    }

    /**
     * @see Parcelable 
     */
    public int describeContents() {
        return 0;
    }

    /**
     * @see Parcelable 
     */
    public void writeToParcel(Parcel p_out, int p_flags) {
        p_out.writeString(advertiserID);
        // The write order here is the read order in the private constructor, so a new field must
        // be added at the same position in both. The Boolean enabled is unboxed here, so it must
        // not be null when parcelling.
        p_out.writeInt(enabled?0:1);
        p_out.writeInt(networkID);
        p_out.writeString(profile);
        p_out.writeString(server);
        p_out.writeMap(siteSectionIDs); 
        p_out.writeInt(adReductionEnabled?0:1); 
        p_out.writeInt(adReductionInterval);
    }
    
    /**
     * Android looks up this static field by name to rebuild instances, and createFromParcel
     * delegates to the private constructor.
     */
    public static final Parcelable.Creator<FreeWheelConfig> CREATOR = new Parcelable.Creator<FreeWheelConfig>() {
        
        public FreeWheelConfig createFromParcel(Parcel in) {
            return new FreeWheelConfig(in);
        }

        public FreeWheelConfig[] newArray(int size) {
            return new FreeWheelConfig[size];
        }
        
    };
    
    /**
     * <p>Restores a configuration from a {@link Parcel}; booleans are stored as 0 for true.</p>
     * @param p_in The parcel to read from.
     */
    private FreeWheelConfig(Parcel p_in) {
        advertiserID = p_in.readString();
        enabled = (p_in.readInt() == 0);
        networkID = p_in.readInt();
        profile = p_in.readString();
        server = p_in.readString();
        
        siteSectionIDs = p_in.readHashMap(String.class.getClassLoader());
        adReductionEnabled = (p_in.readInt() == 0);
        adReductionInterval = (p_in.readInt());
    }


}
