/*
 * Holds five string settings and makes them Parcelable so they can be passed through an Android
 * Parcel. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order.
 */
package com.valdano.tve;

import android.os.Parcel;
import android.os.Parcelable;

public class TVEConfig implements Parcelable {
	public String authServiceURL;
	public String helpURL;
	public String propertyID;
	public String providerConfigURL;
	public String providerDeviceID;
	
	public TVEConfig() {}
	/**
	 * The argument order differs from the field order: helpURL is passed last here.
	 */
	public TVEConfig(String authServiceURL, String propertyID, String providerConfigURL, String providerDeviceID, String helpURL) {
		this.authServiceURL = authServiceURL;
		this.helpURL = helpURL;
		this.propertyID = propertyID;
		this.providerConfigURL = providerConfigURL;
		this.providerDeviceID = providerDeviceID;
	}
	
	/**
	 * Builds a new instance field by field instead of calling super.clone. Strings are immutable,
	 * so later changes to a field of either object do not affect the other.
	 */
	public Object clone() {
		TVEConfig data = new TVEConfig();
		
		data.authServiceURL = this.authServiceURL;
		data.helpURL = this.helpURL;
		data.propertyID = this.propertyID;
		data.providerConfigURL = this.providerConfigURL;
		data.providerDeviceID = this.providerDeviceID;
		
		return data;
	}
	
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes authServiceURL, helpURL, propertyID, providerConfigURL, providerDeviceID; the Parcel
	 * constructor reads in this exact sequence, so reordering only one side swaps values between
	 * fields.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(authServiceURL);
		out.writeString(helpURL);
		out.writeString(propertyID);
		out.writeString(providerConfigURL);
		out.writeString(providerDeviceID);
	}
	
	private TVEConfig(Parcel in) {
		authServiceURL = in.readString();
		helpURL = in.readString();
		propertyID = in.readString();
		providerConfigURL = in.readString();
		providerDeviceID = in.readString();
	}

	/**
	 * Android looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<TVEConfig> CREATOR = new Parcelable.Creator<TVEConfig>() {
		public TVEConfig createFromParcel(Parcel in) {
			return new TVEConfig(in);
		} 
		
		
		public TVEConfig[] newArray(int size) {
			return new TVEConfig[size];
		}
		
	};
}
