/*
 * Holds the five string values taken from a deep link and lets them pass between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order: campaign, referrer, section, collection ID, video ID.
 */
package com.valdano.video.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

public class Deeplink implements
	Parcelable
{
	/*
	** PUBLIC METHODS
	*/

	public Object clone() {

		Deeplink data;

		// The copy shares the same String references, which is harmless because Java strings are
		// immutable.
		data = new Deeplink();
		data.campaign = this.campaign;
		data.referrer = this.referrer;
		data.section = this.section;
		data.videoCollectionID = this.videoCollectionID;
		data.videoID = this.videoID;

		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {

		p_out.writeString(this.campaign);
		p_out.writeString(this.referrer);
		p_out.writeString(this.section);
		p_out.writeString(this.videoCollectionID);
		p_out.writeString(this.videoID);

		return;
	}

	/*
	** PRIVATE/PROTECTED METHODS
	*/

	private Deeplink(Parcel p_in) {

		// Reads in the exact order writeToParcel writes; changing one order without the other
		// silently swaps field values.
		this.campaign = p_in.readString();
		this.referrer = p_in.readString();
		this.section = p_in.readString();
		this.videoCollectionID = p_in.readString();
		this.videoID = p_in.readString();

		return;
	}

	/*
	** PUBLIC VARIABLES
	*/

	public static final Creator<Deeplink> CREATOR = new Creator<Deeplink>() {

		@Override
		public Deeplink createFromParcel(Parcel p_in) {
			return new Deeplink(p_in);
		}

		@Override
		public Deeplink[] newArray(int p_size) {
			return new Deeplink[p_size];
		}
	};

	public String campaign;
	public String referrer;
	public String section;
	public String videoCollectionID;
	public String videoID;

	/*
	** CLASS METHODS
	*/

	public Deeplink() {
		return;
	}
}
