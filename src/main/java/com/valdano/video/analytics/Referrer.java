/*
 * Parcelable holder for three strings (page, section and subsection), with a clone that copies
 * them field by field.
 */
package com.valdano.video.analytics;

import android.os.Parcel;
import android.os.Parcelable;

public class Referrer implements Parcelable {
	
	public String page;
	public String section;
	public String subsection;
	
	public Referrer() {}
	public Referrer(String page, String section, String subsection) {
		this.page = page;
		this.section = section;
		this.subsection = subsection;
	}
	
	
	
	/**
	 * Creates a fresh Referrer rather than calling super.clone, so the class need not implement
	 * Cloneable.
	 */
	public Object clone() {
		Referrer data = new Referrer();
		
		data.page = this.page;
		data.section = this.section;
		data.subsection = this.subsection;
		
		return data;
	}
	
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order page, section, subsection must match the read order in the Parcel
	 * constructor below.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(page);
		out.writeString(section);
		out.writeString(subsection);
	}
	
	private Referrer(Parcel in) {
		page = in.readString();
		section = in.readString();
		subsection = in.readString();
	}

	public static final Parcelable.Creator<Referrer> CREATOR = new Parcelable.Creator<Referrer>() {
		
		
		public Referrer createFromParcel(Parcel in) {
			return new Referrer(in);
		}
		
		public Referrer[] newArray(int size) {
			return new Referrer[size];
		}		
	};
}
