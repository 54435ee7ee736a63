/*
 * Bundles a provider list in the forms the sign-in dialog shows: as received, alphabetical, the
 * primary list for the user's region, and the last used provider. As a Parcelable it is written to
 * and rebuilt from a Parcel.
 */
package com.valdano.tve;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.android.adobe.Provider;

import java.util.ArrayList;

public class ProviderManifest implements Parcelable
{
	public Provider lastUsedProvider;
	public ArrayList<Provider> primaryList;
	public ArrayList<Provider> rawList;
	public ArrayList<Provider> sortedList;
    
    public ProviderManifest()
    {
    }

    public Object clone()
    {
        // Shallow copy, so the new manifest shares the same lists and provider objects.
        ProviderManifest data = new ProviderManifest();
        data.lastUsedProvider = lastUsedProvider;
        data.primaryList = primaryList;
        data.rawList = rawList;
        data.sortedList = sortedList;
        return data;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel p_out, int p_flags)
    {
        // The write order must match the read order in the private constructor, since the parcel
        // holds the values only by position.
        p_out.writeSerializable(lastUsedProvider);
        p_out.writeList(primaryList);
        p_out.writeList(rawList);
        p_out.writeList(sortedList);
    }
    
    public static final Parcelable.Creator<ProviderManifest> CREATOR = new Parcelable.Creator<ProviderManifest>() {
        public ProviderManifest createFromParcel(Parcel in) {
            return new ProviderManifest(in);
        }

        public ProviderManifest[] newArray(int size) {
            return new ProviderManifest[size];
        }
    };
    
    private ProviderManifest(Parcel p_in)
    {
        lastUsedProvider = (Provider)p_in.readSerializable();
        // The Provider class loader is needed to rebuild list elements of that type.
        primaryList = p_in.readArrayList(Provider.class.getClassLoader());
        rawList = p_in.readArrayList(Provider.class.getClassLoader());
        sortedList = p_in.readArrayList(Provider.class.getClassLoader());
    }
}
