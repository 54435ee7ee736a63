/*
 * Static helpers convert duration text to a number of seconds and back, and convert between
 * density-independent pixels and screen pixels. The pixel methods read the display density from
 * the given Context on each call.
 */
package com.valdano.cnvideoapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DataUtils {

	/**
	 * Accepts a number with an s, m or h suffix ("5m" gives 300), colon-separated parts read from
	 * the right ("1:02:03" gives 3 + 2*60 + 1*3600 = 3723), or a bare number of seconds. Any parse
	 * failure inside the try returns 0.
	 */
	public static int convertStringToSeconds(String durationString) {
		int seconds = 0;
		if (durationString.length() < 1) {
			return 0;
		}
		
		try {
			String stringToConvert = durationString.replace(",", ".");
			
			String[] subStrings = stringToConvert.split(":");
			String stringSuffix = stringToConvert.substring(stringToConvert.length() - 1, stringToConvert.length());
			
			if (stringSuffix.equals("s")) {
				seconds = Integer.parseInt(stringToConvert.substring(0, stringToConvert.length() - 1));
			} else if (stringSuffix.equals("m")) {
				seconds = Integer.parseInt(stringToConvert.substring(0, stringToConvert.length() - 1)) * 60;
			} else if (stringSuffix.equals("h")) {
				seconds = Integer.parseInt(stringToConvert.substring(0, stringToConvert.length() - 1)) * 3600;
			} else {
				if (subStrings.length > 1) {
					seconds += Integer.parseInt(subStrings[subStrings.length - 1]);
					seconds += (Integer.parseInt(subStrings[subStrings.length - 2]) * 60);
					
					// Hours are added only when there are exactly three parts; with four or more,
					// only the last two count.
					if (subStrings.length == 3) {
						seconds += (Integer.parseInt(subStrings[subStrings.length - 3]) * 3600);
					}
				} else {
					seconds = Integer.parseInt(stringToConvert);
				}
			}	
		} catch (Exception e) {
			seconds = 0;
		}
		
		
		return seconds;
	}
	
	/**
	 * Example: 3723 splits into 1, 2 and 3 and returns "1:02:03". 125 returns "02:05": the hour
	 * part is dropped at zero, while minutes and seconds are always padded to two digits.
	 */
	public static String convertSecondsToFormattedString(int seconds) {
		int hours = seconds / 3600;
		int mins = (seconds - hours * 3600) / 60;
		int secs = (seconds - hours * 3600) % 60;
		
		String hoursString = "";
		if (hours > 0) {
			hoursString = hours + ":";
		}
		
		String minsString = "0" + mins;
		if (mins > 9) {
			minsString = mins + "";
		}
		
		String secsString = "0" + secs;
		if (secs > 9) {
			secsString = secs + "";
		}
		
		return hoursString + minsString + ":" + secsString;
	}
	
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the scale factor, so 10dp on a 320 dpi screen gives 20px; the method
		// below divides by the same factor.
		float px = dp * (metrics.densityDpi / 160f);
		
		return px;
	}
	
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		
		return dp;
	}
	
	
}
