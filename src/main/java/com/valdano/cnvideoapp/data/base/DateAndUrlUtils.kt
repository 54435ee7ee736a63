/*
 * Converts between "MM/dd/yyyy" strings, epoch milliseconds, epoch days and clock-style durations.
 * Other helpers hide the keyboard and enter immersive full screen, and fill placeholders in URL
 * templates. Both parsers build a new SimpleDateFormat on each call and return 0L on a parse
 * failure, so a bad string can't be told apart from the epoch.
 */
package com.valdano.cnvideoapp.data.base

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun String.dateStringToLongTimestamp(): Long {
    // No time zone is set, so the result is midnight of that date in the device's default zone.
    val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    try {
        return sdf.parse(this).time
    } catch (exception: ParseException) {
        // Do nothing
    }
    return 0L
}

fun String.dateStringToEpochDays(pattern: String): Long {
    val sdf = SimpleDateFormat(pattern, Locale.US)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    try {
        val date = sdf.parse(this)
        // Parsed in UTC, so truncating to whole UTC days gives the calendar date's day count
        // whatever the device's time zone.
        return TimeUnit.MILLISECONDS.toDays(date.time)
    } catch (exception: ParseException) {
        // Do nothing
    }
    return 0L
}

fun longTimestampToDateString(milliseconds: Long): String {
    val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    try {
        return sdf.format(Date(milliseconds))
    } catch (exception: ParseException) {
        exception.printStackTrace()
    }
    return ""
}

fun formatMillisecondsToTimeString(milliseconds: Long): String {
    // For 3,725,000 ms, hours is 1, minutes is 62 minus 60 = 2 and seconds is 3725 minus 120 minus
    // 3600 = 5, giving "1:02:05". 65,000 ms gives "01:05" with no hours part.
    val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) -
            TimeUnit.HOURS.toMinutes(hours)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
            TimeUnit.MINUTES.toSeconds(minutes) -
            TimeUnit.HOURS.toSeconds(hours)
    val timeString = "${minutes.toStringAddLeadingZero()}:${seconds.toStringAddLeadingZero()}"
    return if (hours > 0) "$hours:$timeString" else timeString
}

/**
 * This only pads values up to two digits, so minutes and seconds always show two digits while
 * hours stay unpadded.
 */
private fun Long.toStringAddLeadingZero(): String {
    return this.toString().padStart(2, '0')
}

fun gotoFullScreenAndHideKeyboard(activity: Activity?) {
    val currentFocus = activity?.currentFocus
    // The keyboard is hidden only when a view has focus, because its window token is needed. The
    // system UI flags below are still set whenever the window exists.
    if (activity != null && currentFocus != null) {
        val inputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
    activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/**
 * ${VIDEO_IDS_WATCHED} is always removed. Parameters left at their defaults turn their
 * placeholders into empty strings, or "false" for authentication.
 */
fun String.transformCnUrl(
        userId: String,
        userAuthenticated: Boolean = false,
        videoId: String = "",
        contentType: String = "",
        contentId: String = "",
        showId: String = ""
): String = this
        .replace("\${USER_ID}", userId)
        .replace("\${USER_AUTHENTICATED}", userAuthenticated.toString())
        .replace("\${VIDEO_IDS_WATCHED}", "")
        .replace("\${VIDEO_ID}", videoId)
        .replace("\${CONTENTTYPE}", contentType)
        .replace("\${CONTENTID}", contentId)
        .replace("\${SHOW_ID}", showId)

/**
 * A null channel just removes {CHANNEL}. This placeholder has no dollar sign, unlike the ones
 * above.
 */
fun String.transformLiveStreamUrl(channel: String? = null) = this.replace("{CHANNEL}", "${channel ?: ""}")
