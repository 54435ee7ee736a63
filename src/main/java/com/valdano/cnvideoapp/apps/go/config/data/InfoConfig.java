/*
 * Holds five info strings (closed captions, FAQ, more apps, privacy policy and terms) and carries
 * them through an Android Parcel, written and read in the same order.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoConfig implements Parcelable
{
	public String closedCaptions;
	public String faq;
	public String moreApps;
	public String privacyPolicy;
	public String terms;

	/**
	 * All five strings start null, and writeString and readString carry a null through the Parcel
	 * as null.
	 */
	public InfoConfig() {}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(closedCaptions);
		dest.writeString(faq);
		dest.writeString(moreApps);
		dest.writeString(privacyPolicy);
		dest.writeString(terms);
	}

	public static final Creator<InfoConfig> CREATOR = new Creator<InfoConfig>()
	{
		public InfoConfig createFromParcel(Parcel source)
		{
			return new InfoConfig(source);
		}

		public InfoConfig[] newArray(int size)
		{
			return new InfoConfig[size];
		}
	};

	private InfoConfig(Parcel source)
	{
		closedCaptions = source.readString();
		faq = source.readString();
		moreApps = source.readString();
		privacyPolicy = source.readString();
		terms = source.readString();
	}
}
