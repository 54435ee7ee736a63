package com.valdano.cnvideoapp.schedule.services.params;

import com.valdano.cnvideoapp.schedule.constants.ScheduleTimeZone;

import java.util.TimeZone;

/**
 * Parameters for GetBlockAiringsService.loadBlock: day fills ${DAY} and timezone fills
 * ${TIMEZONE}.
 */
@SuppressWarnings("unused")
public class GetBlockAiringsParams
{
	//-------------------------------------------------------------------------
	//  Public Properties
	//-------------------------------------------------------------------------

	public int day;

	public ScheduleTimeZone timezone;

	//-------------------------------------------------------------------------
	//  Constructor
	//-------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public GetBlockAiringsParams()
	{
		// Leaves day at 0, outside 1 - 31, so set it before loading. The default timezone uses the
		// device zone's short standard-time name, e.g. "EST" rather than "EDT" in summer.
		this.timezone = ScheduleTimeZone.create(TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT));
	}

	/**
	 * Constructor
	 *
	 * @param p_day The day to query for. (1 - 31)
	 */
	public GetBlockAiringsParams(int p_day)
	{
		this(p_day, ScheduleTimeZone.create(TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT)));
	}

	/**
	 * Constructor
	 *
	 * @param p_day The day to query for. (1 - 31)
	 * @param p_timezone The timezone to adjust the request against
	 */
	public GetBlockAiringsParams(int p_day, ScheduleTimeZone p_timezone)
	{
		this.day = p_day;
		this.timezone = p_timezone;
	}

}
