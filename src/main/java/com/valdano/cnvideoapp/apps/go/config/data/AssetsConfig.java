/*
 * Holds three asset strings and a map of RatingConfig values keyed by string, and moves them
 * through an Android Parcel. writeToParcel writes the strings and then the map, and the Parcel
 * constructor reads them in that order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.cnvideoapp.apps.go.config.data.ratings.RatingConfig;

import java.util.HashMap;

public class AssetsConfig implements Parcelable
{
	public String shortsHeader;
	public String promoPoster;
	public String brandingImages;
	public HashMap<String, RatingConfig> tvRatings;

	public AssetsConfig()
	{
		tvRatings = new HashMap<>();
	}

	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(shortsHeader);
		dest.writeString(promoPoster);
		dest.writeString(brandingImages);
		// writeMap writes each key and value with Parcel's generic value writer, so every
		// RatingConfig value must be writable that way.
		dest.writeMap(tvRatings);
	}

	public static final Creator<AssetsConfig> CREATOR = new Creator<AssetsConfig>()
	{
		public AssetsConfig createFromParcel(Parcel source)
		{
			return new AssetsConfig(source);
		}

		public AssetsConfig[] newArray(int size)
		{
			return new AssetsConfig[size];
		}
	};

	private AssetsConfig(Parcel source)
	{
		shortsHeader = source.readString();
		promoPoster = source.readString();
		brandingImages = source.readString();
		// The RatingConfig class loader is needed to rebuild the map's values.
		tvRatings = source.readHashMap(RatingConfig.class.getClassLoader());
	}
}
