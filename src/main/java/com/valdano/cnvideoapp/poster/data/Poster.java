/*
 * Carries a poster's background, top and phone image URLs and its destination. A Poster can be
 * copied, or sent through an Android Parcel. The no-argument constructor sets every field to "".
 * The Parcel constructor reads the fields in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances from that stream.
 */
package com.valdano.cnvideoapp.poster.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Poster implements Parcelable
{
	///////////////////////////////////////////////////////////////////////////
	// public parameters
	///////////////////////////////////////////////////////////////////////////

	public String backgroundImageURL;
	public String topImageURL;
	public String phoneImageURL;
	public String destination;

	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public Poster()
	{
		backgroundImageURL = "";
		topImageURL = "";
		phoneImageURL = "";
		destination = "";
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Deep clone of Poster
	 */
	@Override
	public Object clone()
	{
		// Copying the field references works as a deep clone here, because Strings are immutable.
		Poster data = new Poster();
		data.copy(this);
		return data;
	}

	/**
	 * Copy of Poster
	 */
	public void copy(Poster show)
	{
		// A null show throws NullPointerException.
		backgroundImageURL = show.backgroundImageURL;
		topImageURL = show.topImageURL;
		phoneImageURL = show.phoneImageURL;
		destination = show.destination;
	}

	protected Poster(Parcel in)
	{
		// The read order must match writeToParcel exactly (background, top, phone, destination),
		// or the fields come back swapped.
		backgroundImageURL = in.readString();
		topImageURL = in.readString();
		phoneImageURL = in.readString();
		destination = in.readString();
	}

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(backgroundImageURL);
		dest.writeString(topImageURL);
		dest.writeString(phoneImageURL);
		dest.writeString(destination);
	}

	public static final Parcelable.Creator<Poster> CREATOR = new Parcelable.Creator<Poster>()
	{
		@Override
		public Poster createFromParcel(Parcel in)
		{
			return new Poster(in);
		}

		@Override
		public Poster[] newArray(int size)
		{
			return new Poster[size];
		}
	};

}
