package com.valdano.cnvideoapp.schedule.utils;

import com.valdano.cnvideoapp.schedule.data.Airing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The <code>ScheduleUtil</code> class houses a series of static methods
 * for use when parsing and filtering airing instances.
 *
 */
@SuppressWarnings("unused")
public class ScheduleUtil
{

	//-------------------------------------------------------------------------
	//  Public Methods
	//-------------------------------------------------------------------------

	/**
	 * Filters the specified list to removed all airings that match the specified
	 * title.
	 *
	 * @param p_airings The list of airings to filter against.
	 * @param p_titleToExclude The title to filter.
	 * @return Filtered list.
	 */
	public static ArrayList<Airing> filterAirings(ArrayList<Airing> p_airings, String p_titleToExclude)
	{
		ArrayList<Airing> data = new ArrayList<Airing>();

		for (Airing airing : p_airings)
		{
			// Case-insensitive match. A null p_titleToExclude removes nothing; a null showTitle
			// throws.
			if (!airing.showTitle.equalsIgnoreCase(p_titleToExclude))
			{
				data.add(airing);
			}
		}

		return data;
	}

	/**
	 * Returns the last airing that occured based on the current time.
	 *
	 * @param p_airings The list of airings to parse.
	 * @return The last occuring airng.
	 */
	@SuppressWarnings("unchecked")
	public static Airing getLastAiring(ArrayList<Airing> p_airings)
	{
		Date now = new Date();
		// Reverses a shallow copy, so the caller's order is untouched. This assumes ascending
		// start times: with starts 9:00, 9:30 and 10:00 and now at 9:45, the result is 9:30.
		ArrayList<Airing> airings = (ArrayList<Airing>)p_airings.clone();
		Collections.reverse(airings);

		for (Airing airing : airings)
		{
			// An airing starting exactly now counts as the last airing, not the next.
			if (now.compareTo(airing.startTime) >= 0) return airing;
		}

		return null;
	}

	/**
	 * Returns a list that contains the last occuring airing, if any, plus
	 * all future airings.
	 *
	 * @param p_airings The source list of airings.
	 * @return The filtered list of airings.
	 */
	public static ArrayList<Airing> getLastAndFutureAirings(ArrayList<Airing> p_airings)
	{
		ArrayList<Airing> airings = new ArrayList<Airing>();
		Airing lastAiring = ScheduleUtil.getLastAiring(p_airings);

		// Result is the current airing, if any, followed by the future ones in input order.
		if (lastAiring != null) airings.add(lastAiring);

		airings.addAll(ScheduleUtil.getFutureAirings(p_airings));

		return airings;
	}

	/**
	 * Returns the airing with the closest future start time based on the current time.
	 *
	 * @param p_airings The list of airings to parse.
	 * @return The next airing.
	 */
	public static Airing getNextAiring(ArrayList<Airing> p_airings)
	{
		Date now = new Date();

		for (Airing airing : p_airings)
		{
			// The first match in list order wins, so this is the soonest airing only when the list
			// is ascending.
			if (now.compareTo(airing.startTime) < 0) return airing;
		}

		return null;
	}

	/**
	 * Returns a list of all airings occuring in the future based on the current time.
	 *
	 * @param p_airings The full list of airings to parse.
	 * @return Future airings list.
	 */
	public static ArrayList<Airing> getFutureAirings(ArrayList<Airing> p_airings)
	{
		Date now = new Date();
		ArrayList<Airing> futureAirings = new ArrayList<Airing>();

		for (Airing airing : p_airings)
		{
			// Keeps input order; an airing starting exactly now is excluded.
			if (now.compareTo(airing.startTime) < 0) futureAirings.add(airing);
		}

		return futureAirings;
	}
}
