// Stand-in for the CVP player SDK's string helper (com.valdano.android.utils.StringUtils), which no
// registry serves: the called members only.
package com.valdano.android.utils;

public class StringUtils
{
	public static boolean isEmptyOrNull(String value) { return value == null || value.isEmpty(); }
}
