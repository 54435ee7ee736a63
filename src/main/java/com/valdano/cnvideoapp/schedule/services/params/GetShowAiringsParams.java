package com.valdano.cnvideoapp.schedule.services.params;

import com.valdano.cnvideoapp.schedule.constants.ScheduleTimeZone;

import java.util.TimeZone;

/**
 * Parameters for GetShowAiringsService: showID fills ${SHOW_ID} and timezone fills ${TIMEZONE}.
 */
@SuppressWarnings("unused")
public class GetShowAiringsParams
{
	//-------------------------------------------------------------------------
	//  Public Properties
	//-------------------------------------------------------------------------

	public String showID;

	public ScheduleTimeZone timezone;

	//-------------------------------------------------------------------------
	//  Constructor
	//-------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public GetShowAiringsParams()
	{
		// showID stays null here and must be set before loading, since the URL substitution throws
		// on null. The timezone is the device zone's short standard-time name.
		this.timezone = ScheduleTimeZone.create(TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT));
	}

	/**
	 * Constructor
	 *
	 * @param p_showID The id of the show to query for.
	 */
	public GetShowAiringsParams(String p_showID)
	{
		this.showID = p_showID;
		// Same device-derived standard-time name as the default constructor, e.g. "EST" even
		// during daylight time.
		this.timezone = ScheduleTimeZone.create(TimeZone.getTimeZone(TimeZone.getDefault().getID()).getDisplayName(false, TimeZone.SHORT));
	}

	/**
	 * Constructor
	 *
	 * @param p_showID The id of the show to query for.
	 * @param p_timezone The timezone to adjust the request against
	 */
	public GetShowAiringsParams(String p_showID, ScheduleTimeZone p_timezone)
	{
		this.showID = p_showID;
		this.timezone = p_timezone;
	}

}
