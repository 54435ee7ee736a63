/*
 * Describes a daily window between two times of day and resolves it to concrete Calendar dates, in
 * an optional time zone with the clock shifted by a millisecond offset. getStart picks the day of
 * the current or next occurrence, getEnd builds on getStart, and the duration and isWithin methods
 * compare both against getNow. A window whose start hour is greater than its end hour is taken to
 * cross midnight.
 */
package com.jalsator.time;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeBlock implements Parcelable {
	/*******************************************************************************************************
	/* Properties
	/*******************************************************************************************************/
	public Time end;
	public String ID;
	/**
	 * Milliseconds added to the current time by getNow.
	 */
	public long offset;
	public Time start;
	public TimeZone timezone;

	/*******************************************************************************************************
	/* Public Methods
	/*******************************************************************************************************/
	public TimeBlock() {
		super();

		this.start = new Time();
		this.end = new Time();
	}

	public TimeBlock(Time p_start, Time p_end) {
		this(p_start, p_end, null);
	}

	public TimeBlock(Time p_start, Time p_end, TimeZone p_timezone) {
		this(p_start, p_end, p_timezone, 0);
	}

	public TimeBlock(Time p_start, Time p_end, TimeZone p_timezone, long p_offset) {
		super();

		this.start = p_start;
		this.end = p_end;
		this.timezone = p_timezone;
		this.offset = p_offset;
	}

	public Calendar getEnd() {
		Calendar endDate = (Calendar)this.getStart().clone();
		// Example: 22:00 to 06:00 crosses midnight, so the end falls on the day after the start;
		// seconds and milliseconds are already zero from getStart.
		boolean spans2Days = this.start.hour > this.end.hour;

		if (spans2Days)
			endDate.add(Calendar.DAY_OF_YEAR, 1);

		endDate.set(Calendar.HOUR_OF_DAY, this.end.hour);
		endDate.set(Calendar.MINUTE, this.end.minutes);

		return endDate;
	}

	public Calendar getStart() {
		Calendar currDate = this.getNow();
		Calendar startDate = this.getNow();

		boolean spans2Days = this.start.hour > this.end.hour;

		// For 22:00 to 06:00 at 03:00 the window began yesterday at 22:00; for 09:00 to 17:00 at
		// 18:00 the next window starts tomorrow at 09:00. Otherwise the start stays on today's
		// date.
		if (spans2Days && (currDate.get(Calendar.HOUR_OF_DAY) < this.end.hour || (currDate.get(Calendar.HOUR_OF_DAY) == this.end.hour && currDate.get(Calendar.MINUTE) < this.end.minutes)))
			// set current to start another day back
			startDate.add(Calendar.DAY_OF_YEAR, -1);

		else if (!spans2Days && (currDate.get(Calendar.HOUR_OF_DAY) > this.end.hour || (currDate.get(Calendar.HOUR_OF_DAY) == this.end.hour && currDate.get(Calendar.MINUTE) >= this.end.minutes)))
			// set current to start another day forward
			startDate.add(Calendar.DAY_OF_YEAR, 1);

		startDate.set(Calendar.HOUR_OF_DAY, this.start.hour);
		startDate.set(Calendar.MINUTE, this.start.minutes);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND, 0);

		return startDate;
	}

	public long getTimeUntilStart() {
		// Results are in seconds, and each call reads the clock again through getStart, getEnd and
		// getNow.
		return this.isWithin() ? 0 : (this.getStart().getTimeInMillis() - this.getNow().getTimeInMillis()) / 1000;
	}

	public long getTimeUntilEnd() {
		return this.isWithin() ? (this.getEnd().getTimeInMillis() - this.getNow().getTimeInMillis()) / 1000 : 0;
	}

	public long getTimeSinceStart() {
		return this.isWithin() ? (this.getNow().getTimeInMillis() - this.getStart().getTimeInMillis()) / 1000 : 0;
	}

	public boolean isWithin() {
		return this.isWithin(this.getNow());
	}

	public boolean isWithin(Calendar p_now) {
		// Start is inclusive and end exclusive: at exactly the end time the block is no longer
		// within.
		return this.getStart().compareTo(p_now) <= 0 && this.getEnd().compareTo(p_now) > 0;
	}
	
	@Override
	public Object clone() {	
		// The copy shares the same Time objects and keeps only start and end; ID, offset and time
		// zone stay at their defaults.
		TimeBlock data = new TimeBlock();
		
		data.end = this.end;
		data.start = this.start;
		
		return data;
	}


	// region Protected Methods
	protected Calendar getNow() {
		Calendar instance;

		if (this.timezone != null)
			instance = Calendar.getInstance(this.timezone);
		else
			instance = Calendar.getInstance();

		// Shifts the calendar by the offset, so 3600000 makes the block behave as if it were one
		// hour later.
		instance.setTimeInMillis(instance.getTimeInMillis() + this.offset);

		return instance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p_out, int p_flags) {
		// Fields are written in this order and the Parcel constructor must read them back in the
		// same order.
		p_out.writeParcelable(this.end, p_flags);
		p_out.writeValue(this.ID);
		p_out.writeLong(this.offset);
		p_out.writeParcelable(this.start, p_flags);
		p_out.writeString(this.timezone == null ? "" : timezone.getID());
	}

	public static final Parcelable.Creator<TimeBlock> CREATOR = new Parcelable.Creator<TimeBlock>() {
		public TimeBlock createFromParcel(Parcel in) {
			return new TimeBlock(in);
		}

		public TimeBlock[] newArray(int size) {
			return new TimeBlock[size];
		}
	};

	private TimeBlock(Parcel p_in) {
		this.end = p_in.readParcelable(Time.class.getClassLoader());
		this.ID = (String)p_in.readValue(String.class.getClassLoader());
		this.offset = p_in.readLong();
		this.start = p_in.readParcelable(Time.class.getClassLoader());

		String timezoneID = p_in.readString();

		// A missing time zone is written as an empty string and read back as null.
		this.timezone = timezoneID.equalsIgnoreCase("") ? null : TimeZone.getTimeZone(timezoneID);
	}
	// endregion
}
