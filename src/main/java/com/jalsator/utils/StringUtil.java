/*
 * Accepts only non-empty strings in which every char is a digit, so "-1" and "1.5" fail.
 */
package com.jalsator.utils;

/**
 * String checks.
 */
public class StringUtil
{
	public static boolean isNumeric(String p_value)
	{
		if(p_value == null || p_value.isEmpty()) return false;
		for(int i = 0; i < p_value.length(); i++)
		{
			if(!Character.isDigit(p_value.charAt(i))) return false;
		}
		return true;
	}
}
