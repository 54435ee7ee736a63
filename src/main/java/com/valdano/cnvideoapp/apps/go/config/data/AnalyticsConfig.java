/*
 * Carries the analytics on/off switch and the Omniture settings across an Android Parcel.
 * writeToParcel writes them, and the private Parcel constructor reads them back in the same order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.analytics.omniture.OmnitureConfig;

public class AnalyticsConfig implements Parcelable
{
	public boolean enabled;
	public OmnitureConfig omniture;

	public AnalyticsConfig()
	{
		omniture = new OmnitureConfig();
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		// The flag is stored as an int, true as 1 and false as 0, and the reader treats only 1 as
		// true.
		dest.writeInt(enabled ? 1 : 0);
		dest.writeParcelable(omniture, flags);
	}

	public static final Creator<AnalyticsConfig> CREATOR = new Creator<AnalyticsConfig>()
	{
		public AnalyticsConfig createFromParcel(Parcel source)
		{
			return new AnalyticsConfig(source);
		}

		public AnalyticsConfig[] newArray(int size)
		{
			return new AnalyticsConfig[size];
		}
	};

	private AnalyticsConfig(Parcel source)
	{
		enabled = source.readInt() == 1;
		omniture = source.readParcelable(OmnitureConfig.class.getClassLoader());

	}
}
