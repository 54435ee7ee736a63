/*
 * Root settings object that bundles the ads, analytics, assets, info, mix, schedule, show, video,
 * notifications and loyalty sections with a time string. writeToParcel writes each section in
 * field order, with time as a plain string between show and video. The private Parcel constructor
 * reads them back in exactly that order. A new section must go in at the same spot in both
 * methods, or every later read picks up the wrong data.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Config implements Parcelable
{
	public AdsConfig ads;
	public AnalyticsConfig analytics;
	public AssetsConfig assets;
	public InfoConfig info;
	public MixConfig mix;
	public ScheduleConfig schedule;
	public ShowConfig show;
	public String time;
	public VideoConfig video;
	public NotificationsConfig notifications;
	public LoyaltyRewardsConfig loyalty;

	/**
	 * Every section starts as a default object, so callers can reach nested fields without null
	 * checks. time is the one field left null.
	 */
	public Config()
	{
		ads = new AdsConfig();
		analytics = new AnalyticsConfig();
		assets = new AssetsConfig();
		info = new InfoConfig();
		mix = new MixConfig();
		schedule = new ScheduleConfig();
		show = new ShowConfig();
		video = new VideoConfig();
		notifications = new NotificationsConfig();
		loyalty = new LoyaltyRewardsConfig();
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(ads, flags);
		dest.writeParcelable(analytics, flags);
		dest.writeParcelable(assets, flags);
		dest.writeParcelable(info, flags);
		dest.writeParcelable(mix, flags);
		dest.writeParcelable(schedule, flags);
		dest.writeParcelable(show, flags);
		// time is the only plain string in the sequence, so moving this line without moving its
		// reader shifts every later read.
		dest.writeString(time);
		dest.writeParcelable(video, flags);
		dest.writeParcelable(notifications, flags);
		dest.writeParcelable(loyalty, flags);
	}

	public static final Creator<Config> CREATOR = new Creator<Config>()
	{
		public Config createFromParcel(Parcel source)
		{
			return new Config(source);
		}

		public Config[] newArray(int size)
		{
			return new Config[size];
		}
	};

	private Config(Parcel source)
	{
		ads = source.readParcelable(AdsConfig.class.getClassLoader());
		analytics = source.readParcelable(AnalyticsConfig.class.getClassLoader());
		assets = source.readParcelable(AssetsConfig.class.getClassLoader());
		info = source.readParcelable(InfoConfig.class.getClassLoader());
		mix = source.readParcelable(MixConfig.class.getClassLoader());
		schedule = source.readParcelable(ScheduleConfig.class.getClassLoader());
		show = source.readParcelable(ShowConfig.class.getClassLoader());
		time = source.readString();
		video = source.readParcelable(VideoConfig.class.getClassLoader());
		notifications = source.readParcelable(NotificationsConfig.class.getClassLoader());
		loyalty = source.readParcelable(LoyaltyRewardsConfig.class.getClassLoader());
	}
}
