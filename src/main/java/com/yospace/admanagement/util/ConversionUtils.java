/*
 * Converts between text and numeric forms: it turns VAST/VMAP clock strings into milliseconds and
 * back, formats milliseconds as a zoned date-time stamp, and parses strings into boxed numbers.
 * The time parser splits the string into fields and runs each through toInteger, whose null result
 * marks a bad field. Any malformed input makes it log a warning and return the caller's default
 * value.
 */
package com.yospace.admanagement.util;

import android.text.TextUtils;

import com.yospace.admanagement.AdvertLogging;
import util.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversionUtils {

    protected ConversionUtils() {

    }

    //Accepts a string in format HH:mm:ss.mmm
    public static int timeStringtoMillis(String timeString){
        // Uses 0 as the fallback for empty or malformed input.
        return timeStringtoMillis(timeString, 0);
    }

    public static int timeStringtoMillis(String timeString, int defaultValue){
        // A null or empty string returns the default without logging a warning.
        if(TextUtils.isEmpty(timeString)) return defaultValue;
        String[] values = timeString.split(":");
        if(values.length != 3) {
            Logger2.w(AdvertLogging.getLogTag(), "Badly formed time string in VAST/VMAP:" + timeString);
            return defaultValue;
        }

        Integer hours = toInteger(values[0]);
        Integer minutes = toInteger(values[1]);
        Integer seconds;
        Integer millis = 0;

        // The dot is escaped because split takes a regex, and a bare dot would match every
        // character.
        String[] secondsAndMillis = values[2].split("\\.");

        // Without exactly one dot, the whole field is parsed as seconds, so "12" gives 12 s and 0
        // ms, while "12.5.3" fails toInteger and yields the default.
        if(secondsAndMillis.length != 2) {
            Logger2.w(AdvertLogging.getLogTag(), "no milliseconds in time string in VAST/VMAP: " + timeString);
            seconds = toInteger(values[2]);
        } else {
            seconds = toInteger(secondsAndMillis[0]);
            // The fraction is read as a whole number, so "03.5" gives 5 ms rather than 500.
            millis = toInteger(secondsAndMillis[1]);
        }


        if(hours == null || minutes == null || seconds == null || millis == null) {
            Logger2.w(AdvertLogging.getLogTag(), "Badly formed time string in VAST/VMAP:" + timeString);
            return defaultValue;
        }

        // For example, "01:02:03.450" gives 3600000 + 120000 + 3000 + 450 = 3723450, computed in
        // int arithmetic.
        return (hours * 3600 * 1000) +
                (minutes * 60 * 1000) +
                (seconds * 1000) +
                millis;
    }

    public static String millisToTimeString(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / (60 * 1000)) % 60;
        // Hours wrap at 24, so 90000000 ms (25 h) formats as "01:00:00.000".
        long hours = (millis / (60 * 60 * 1000)) % 24;
        long remainder = millis % 1000;
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, remainder);
    }

    public static String millisToTimestamp(long millis) {
        // The formatter uses the default time zone, and Z appends its offset, such as +0000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        return sdf.format(new Date(millis));
    }

    public static Double toDouble(String value) {
        // Any parse failure, including null input, is caught and returned as null; the other
        // numeric parsers below behave the same way.
        try { return Double.parseDouble(value); } catch (Exception e) {return null;}
    }

    public static Float toFloat(String value) {
        try { return Float.parseFloat(value); } catch (Exception e) {return null;}
    }

    public static Integer toInteger(String value) {
        try { return Integer.parseInt(value); } catch (Exception e) {return null;}
    }

    public static Long toLong(String value) {
        try { return Long.parseLong(value); } catch (Exception e) {return null;}
    }

    public static Boolean toBoolean(String value) {
        // Unlike the numeric parsers, this never returns null: only "true" in any case gives true,
        // and anything else, including null, gives false.
        return Boolean.parseBoolean(value);
    }
}
