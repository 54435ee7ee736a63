/*
 * Writes the width and then the height to a parcel as two ints, and the creator reads them back in
 * that order; toString gives the WIDTHxHEIGHT form that AdUtil parses.
 */
package com.jalsator.ads.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The width and height of an ad slot, in dp.
 */
public class AdSize implements Parcelable
{
	public int width;
	public int height;

	public AdSize(int p_width, int p_height)
	{
		width = p_width;
		height = p_height;
	}

	@Override
	public String toString()
	{
		return width + "x" + height;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeInt(width);
		p_out.writeInt(height);
	}

	public static final Parcelable.Creator<AdSize> CREATOR = new Parcelable.Creator<AdSize>()
	{
		public AdSize createFromParcel(Parcel p_in)
		{
			// Java evaluates arguments left to right, so width is read before height, matching
			// writeToParcel.
			return new AdSize(p_in.readInt(), p_in.readInt());
		}

		public AdSize[] newArray(int p_size)
		{
			return new AdSize[p_size];
		}
	};
}
