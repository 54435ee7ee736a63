/*
 * A parcelable hour and minute pair that parses from and formats to colon-separated text; neither
 * field is range-checked.
 */
package com.jalsator.time;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A time of day: hour and minutes.
 */
public class Time implements Parcelable
{
	public int hour;
	public int minutes;

	public Time()
	{
	}

	public Time(int p_hour, int p_minutes)
	{
		this.hour = p_hour;
		this.minutes = p_minutes;
	}

	/**
	 * Reads "HH:mm" (seconds, if given, are ignored).
	 */
	public static Time createFromString(String p_value)
	{
		// "9:5" gives 9 and 5, and "7" gives 7:00; a part that is not a number throws
		// NumberFormatException.
		String[] parts = p_value.trim().split(":");
		return new Time(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	public Time clone()
	{
		return new Time(hour, minutes);
	}

	@Override
	public String toString()
	{
		// Pads both fields to two digits, so 9 and 5 give 09:05.
		return String.format("%02d:%02d", hour, minutes);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags)
	{
		p_out.writeInt(hour);
		p_out.writeInt(minutes);
	}

	public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>()
	{
		public Time createFromParcel(Parcel p_in)
		{
			// Java evaluates arguments left to right, so hour is read before minutes, the same
			// order writeToParcel writes them.
			return new Time(p_in.readInt(), p_in.readInt());
		}

		public Time[] newArray(int p_size)
		{
			return new Time[p_size];
		}
	};
}
