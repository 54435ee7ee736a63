/*
 * Holds three show URL strings (featured episode, list and videos) and carries them through an
 * Android Parcel in that order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowConfig implements Parcelable
{
	public String featuredEpisodeURL;
	public String listURL;
	public String videosURL;

	public ShowConfig() {}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(featuredEpisodeURL);
		dest.writeString(listURL);
		dest.writeString(videosURL);
	}

	public static final Creator<ShowConfig> CREATOR = new Creator<ShowConfig>()
	{
		public ShowConfig createFromParcel(Parcel source)
		{
			return new ShowConfig(source);
		}

		public ShowConfig[] newArray(int size)
		{
			return new ShowConfig[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes. Because all three fields are strings, a
	 * mismatch would swap URLs without any error.
	 */
	private ShowConfig(Parcel source)
	{
		featuredEpisodeURL = source.readString();
		listURL = source.readString();
		videosURL = source.readString();
	}
}
