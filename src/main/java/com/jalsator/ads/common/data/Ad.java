package com.jalsator.ads.common.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An ad placement: the ad unit ID, its targeting params and the slot sizes it accepts.
 */
public class Ad implements Parcelable
{
	public String ID;
	public Bundle params;
	public ArrayList<AdSize> sizes;

	public Ad()
	{
		params = new Bundle();
		sizes = new ArrayList<AdSize>();
	}

	/**
	 * A copy with its own params and size list, so the copy can be changed alone.
	 */
	@Override
	public Ad clone()
	{
		Ad data = new Ad();
		data.ID = ID;
		data.params = new Bundle(params);
		data.sizes = new ArrayList<AdSize>(sizes);
		return data;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeString(ID);
		p_out.writeBundle(params);
		p_out.writeTypedList(sizes);
	}

	public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>()
	{
		public Ad createFromParcel(Parcel p_in)
		{
			Ad data = new Ad();
			data.ID = p_in.readString();
			data.params = p_in.readBundle(Ad.class.getClassLoader());
			p_in.readTypedList(data.sizes, AdSize.CREATOR);
			return data;
		}

		public Ad[] newArray(int p_size)
		{
			return new Ad[p_size];
		}
	};
}
