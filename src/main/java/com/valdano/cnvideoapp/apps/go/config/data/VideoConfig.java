/*
 * Groups the video settings (the CVP and TVE settings objects, two URL strings and a
 * playback-state object) and carries them through an Android Parcel as a parcelable, two strings,
 * a parcelable and a parcelable.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdano.tve.TVEConfig;
import com.valdano.video.cvp.CVPConfig;

public class VideoConfig implements Parcelable
{
	public CVPConfig cvp;
	public String dataURL;
	public String trackURL;
	public TVEConfig tve;
	public PlayBackStateConfig playbackState;

	/**
	 * Only cvp and tve get defaults here. playbackState stays null, which writeParcelable records
	 * as a null marker, so the reader gets null back.
	 */
	public VideoConfig()
	{
		cvp = new CVPConfig();
		tve = new TVEConfig();
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(cvp, flags);
		dest.writeString(dataURL);
		dest.writeString(trackURL);
		dest.writeParcelable(tve, flags);
		dest.writeParcelable(playbackState, flags);
	}

	public static final Creator<VideoConfig> CREATOR = new Creator<VideoConfig>()
	{
		public VideoConfig createFromParcel(Parcel source)
		{
			return new VideoConfig(source);
		}

		public VideoConfig[] newArray(int size)
		{
			return new VideoConfig[size];
		}
	};

	private VideoConfig(Parcel source)
	{
		cvp = source.readParcelable(CVPConfig.class.getClassLoader());
		dataURL = source.readString();
		trackURL = source.readString();
		tve = source.readParcelable(TVEConfig.class.getClassLoader());
		// Read last to match its place in writeToParcel.
		playbackState = source.readParcelable(PlayBackStateConfig.class.getClassLoader());

	}
}
