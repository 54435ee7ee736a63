/*
 * Parcelable bundle of player settings: an analytics context, a string map, a config string and a
 * property string. The no-argument constructor starts with an empty map, while the four-argument
 * one keeps whatever map it receives, including null.
 */
package com.valdano.video.cvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CVPConfig implements Parcelable {
	public String analyticsContext;
	public HashMap<String, String> playerContext;
	public String config;
	public String property;
	
	public CVPConfig() {
		playerContext = new HashMap<String, String>();
	}
	public CVPConfig(String analyticsContext, HashMap<String, String> playerContext, String playerConfigURL, String propertyID) {
		this.analyticsContext = analyticsContext;
		this.playerContext = playerContext;
		// playerConfigURL is stored in config, and propertyID in property.
		this.config = playerConfigURL;
		this.property = propertyID;	
	}
	
	
	
	
	public Object clone() {
		CVPConfig data = new CVPConfig();
		
		data.analyticsContext = this.analyticsContext;
		// The map reference is shared, not copied, so changes made through the clone also appear
		// in the original.
		data.playerContext = this.playerContext;
		data.config = this.config;
		data.property = this.property;
		
		return data;
	}
	
	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(analyticsContext);
		// writeMap here pairs with readHashMap in the Parcel constructor, and the field order must
		// stay identical on both sides.
		out.writeMap(playerContext);
		out.writeString(config);
		out.writeString(property);
	}
	
	private CVPConfig(Parcel in) {
		analyticsContext = in.readString();
		// readHashMap returns an untyped map, so the String key and value types are not checked
		// when reading.
		playerContext = in.readHashMap(String.class.getClassLoader());
		config = in.readString();
		property = in.readString();
	}

	public static final Parcelable.Creator<CVPConfig> CREATOR = new Parcelable.Creator<CVPConfig>() {
		
		
		public CVPConfig createFromParcel(Parcel in) {
			return new CVPConfig(in);
		}
		
		public CVPConfig[] newArray(int size) {
			return new CVPConfig[size];
		}		
	};
}
