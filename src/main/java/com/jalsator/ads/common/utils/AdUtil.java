package com.jalsator.ads.common.utils;

import com.jalsator.ads.common.data.AdSize;

import java.util.ArrayList;

/**
 * Ad size helpers.
 */
public class AdUtil
{
	/**
	 * Reads sizes written as "320x50,300x250". Null or empty text gives an empty list; an entry that
	 * is not WIDTHxHEIGHT is skipped.
	 */
	public static ArrayList<AdSize> createSizesFromString(String p_value)
	{
		ArrayList<AdSize> sizes = new ArrayList<AdSize>();
		if(p_value == null) return sizes;

		for(String entry : p_value.split(","))
		{
			String[] parts = entry.trim().toLowerCase().split("x");
			if(parts.length != 2) continue;
			try
			{
				sizes.add(new AdSize(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())));
			}
			catch(NumberFormatException e)
			{
			}
		}
		return sizes;
	}
}
