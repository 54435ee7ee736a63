/*
 * Holds the two ad-network settings objects, a FreeWheelConfig and a GoogleAdConfig, and moves
 * them through an Android Parcel as one unit. writeToParcel writes them, and the private Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.ads.freewheel.FreeWheelConfig;
import com.jalsator.ads.google.config.GoogleAdConfig;

public class AdsConfig implements Parcelable
{
	public FreeWheelConfig freewheel;
	public GoogleAdConfig google;

	/**
	 * Both settings objects start as fresh defaults, so neither field is null before any values
	 * are filled in.
	 */
	public AdsConfig()
	{
		freewheel = new FreeWheelConfig();
		google = new GoogleAdConfig();
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		// The Parcel constructor reads freewheel first and google second, so both methods must
		// change together.
		dest.writeParcelable(freewheel, flags);
		dest.writeParcelable(google, flags);
	}

	public static final Creator<AdsConfig> CREATOR = new Creator<AdsConfig>()
	{
		public AdsConfig createFromParcel(Parcel source)
		{
			return new AdsConfig(source);
		}

		public AdsConfig[] newArray(int size)
		{
			return new AdsConfig[size];
		}
	};

	private AdsConfig(Parcel source)
	{
		freewheel = source.readParcelable(FreeWheelConfig.class.getClassLoader());
		google = source.readParcelable(GoogleAdConfig.class.getClassLoader());
	}
}
