/*
 * Holds ad placements keyed by name and carries them across a Parcel. writeToParcel packs each
 * entry into a Bundle under its own key, and CREATOR reads that Bundle back and puts every entry
 * into a fresh map.
 */
package com.jalsator.ads.google.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.ads.common.data.Ad;

import java.util.HashMap;

/**
 * The Google (DFP) ad placements of the app, by placement name.
 */
public class GoogleAdConfig implements Parcelable
{
	public HashMap<String, Ad> placements;

	public GoogleAdConfig()
	{
		placements = new HashMap<String, Ad>();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		Bundle bundle = new Bundle();
		for(String key : placements.keySet()) bundle.putParcelable(key, placements.get(key));
		p_out.writeBundle(bundle);
	}

	public static final Parcelable.Creator<GoogleAdConfig> CREATOR = new Parcelable.Creator<GoogleAdConfig>()
	{
		public GoogleAdConfig createFromParcel(Parcel p_in)
		{
			GoogleAdConfig data = new GoogleAdConfig();
			// Ad's class loader is given so the Bundle can load the Ad class when its Parcelable
			// values are read back.
			Bundle bundle = p_in.readBundle(Ad.class.getClassLoader());
			for(String key : bundle.keySet()) data.placements.put(key, (Ad) bundle.getParcelable(key));
			return data;
		}

		public GoogleAdConfig[] newArray(int p_size)
		{
			return new GoogleAdConfig[p_size];
		}
	};
}
