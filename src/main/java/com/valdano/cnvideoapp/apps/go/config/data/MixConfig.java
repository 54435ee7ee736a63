/*
 * Holds three mix URL strings, a data URL and a pair for getting and setting content state, and
 * carries them through an Android Parcel in a fixed order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MixConfig implements Parcelable
{
	public String dataURL;
	public String getContentStateURL;
	public String setContentStateURL;

	public MixConfig() {}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(dataURL);
		dest.writeString(getContentStateURL);
		dest.writeString(setContentStateURL);
	}

	public static final Creator<MixConfig> CREATOR = new Creator<MixConfig>()
	{
		public MixConfig createFromParcel(Parcel source)
		{
			return new MixConfig(source);
		}

		public MixConfig[] newArray(int size)
		{
			return new MixConfig[size];
		}
	};

	/**
	 * Reads the strings in the order writeToParcel wrote them, so any field that was null when
	 * written comes back null.
	 */
	private MixConfig(Parcel source)
	{
		dataURL = source.readString();
		getContentStateURL = source.readString();
		setContentStateURL = source.readString();
	}
}
