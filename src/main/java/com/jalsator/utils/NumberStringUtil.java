package com.jalsator.utils;

/**
 * Number formatting for counters.
 */
public class NumberStringUtil
{
	/**
	 * Prefixes the number with the string until it has the given length: (5, 2, "0") gives "05".
	 * An empty prefix leaves the number as it is.
	 */
	public static String prefixWithString(int p_value, int p_length, String p_prefix)
	{
		StringBuilder result = new StringBuilder(String.valueOf(p_value));
		if(p_prefix == null || p_prefix.isEmpty()) return result.toString();
		while(result.length() < p_length) result.insert(0, p_prefix);
		return result.toString();
	}
}
