/*
 * Holds one TV rating as a name and an image URL, and makes it Parcelable so it can travel in a
 * Parcel. writeToParcel writes the two strings and the private Parcel constructor reads them back
 * in the same order. CREATOR uses that constructor to rebuild instances.
 */
package com.valdano.cnvideoapp.apps.go.config.data.ratings;

import android.os.Parcel;
import android.os.Parcelable;

public class RatingConfig implements Parcelable
{
	public String rating;
	public String imageURL;


    ///////////////////////////////////////////////
    // PARCELABLE
    ///////////////////////////////////////////////

	public static final Creator<RatingConfig> CREATOR = new Creator<RatingConfig>()
    {
		@Override
		public RatingConfig createFromParcel(Parcel in)
        {
			return new RatingConfig(in);
		}

		@Override
		public RatingConfig[] newArray(int size)
        {
			return new RatingConfig[size];
		}
	};


    ///////////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////////

	public RatingConfig() {}


	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		// The write order here must match the read order in the Parcel constructor, rating first
		// and then imageURL, or the two fields come back swapped.
		p_out.writeString(this.rating);
		p_out.writeString(this.imageURL);
	}


    ///////////////////////////////////////////////
    // PRIVATE
    ///////////////////////////////////////////////

	private RatingConfig(Parcel p_in)
	{
		// The reads mirror writeToParcel exactly, so any new field must be added at the same
		// position in both methods.
		this.rating = p_in.readString();
		this.imageURL = p_in.readString();
	}
}
