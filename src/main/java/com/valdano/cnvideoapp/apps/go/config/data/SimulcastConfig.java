/*
 * Holds an east and a west TimeBlock and carries them through an Android Parcel, east first.
 */
package com.valdano.cnvideoapp.apps.go.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;

import java.util.TimeZone;

public class SimulcastConfig implements Parcelable
{
	public TimeBlock east;
	public TimeBlock west;

	/**
	 * Both defaults are in UTC. The west block adds 3 to the first value of each Time in the east
	 * block, so (0,0)-(10,0) becomes (3,0)-(13,0).
	 */
	public SimulcastConfig()
	{
		east = new TimeBlock(new Time(0, 0), new Time(10, 0), TimeZone.getTimeZone("UTC"));
		west = new TimeBlock(new Time(3, 0), new Time(13, 0), TimeZone.getTimeZone("UTC"));
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(east, flags);
		dest.writeParcelable(west, flags);
	}

	public static final Creator<SimulcastConfig> CREATOR = new Creator<SimulcastConfig>()
	{
		public SimulcastConfig createFromParcel(Parcel source)
		{
			return new SimulcastConfig(source);
		}

		public SimulcastConfig[] newArray(int size)
		{
			return new SimulcastConfig[size];
		}
	};

	private SimulcastConfig(Parcel source)
	{
		// readParcelable needs the TimeBlock class loader to find that class and rebuild each
		// block.
		east = source.readParcelable(TimeBlock.class.getClassLoader());
		west = source.readParcelable(TimeBlock.class.getClassLoader());
	}
}
