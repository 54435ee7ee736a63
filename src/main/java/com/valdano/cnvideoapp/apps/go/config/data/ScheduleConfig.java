/*
 * Holds two airing strings around a map of TimeBlock values keyed by string, and carries them
 * through an Android Parcel as a string, a map and a string.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.time.TimeBlock;

import java.util.HashMap;

public class ScheduleConfig implements Parcelable
{
	public String blockAirings;
	public HashMap<String, TimeBlock> blocks;
	public String showAirings;

	public ScheduleConfig()
	{
		blocks = new HashMap<>();
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(blockAirings);
		// The map sits between the two strings, so the reader must take it second. Each TimeBlock
		// value is written by Parcel's generic value writer.
		dest.writeMap(blocks);
		dest.writeString(showAirings);
	}

	public static final Creator<ScheduleConfig> CREATOR = new Creator<ScheduleConfig>()
	{
		public ScheduleConfig createFromParcel(Parcel source)
		{
			return new ScheduleConfig(source);
		}

		public ScheduleConfig[] newArray(int size)
		{
			return new ScheduleConfig[size];
		}
	};

	private ScheduleConfig(Parcel source)
	{
		blockAirings = source.readString();
		blocks = source.readHashMap(TimeBlock.class.getClassLoader());
		showAirings = source.readString();
	}
}
