/*
 * Compares dates by calendar day, in the default time zone that Calendar.getInstance uses.
 */
package com.jalsator.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar-day comparisons in the device's time zone.
 */
public class DateUtil
{
	public static boolean isToday(Calendar p_value)
	{
		return isSameDay(p_value, Calendar.getInstance());
	}

	public static boolean isSameDay(Calendar p_a, Calendar p_b)
	{
		// Year plus day-of-year names one day; each Calendar is read in its own zone.
		return p_a.get(Calendar.YEAR) == p_b.get(Calendar.YEAR) && p_a.get(Calendar.DAY_OF_YEAR) == p_b.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameDay(Date p_a, Date p_b)
	{
		// A null date never matches any day.
		if(p_a == null || p_b == null) return false;
		Calendar a = Calendar.getInstance();
		a.setTime(p_a);
		Calendar b = Calendar.getInstance();
		b.setTime(p_b);
		return isSameDay(a, b);
	}
}
