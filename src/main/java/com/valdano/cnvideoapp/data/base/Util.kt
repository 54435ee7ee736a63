/*
 * Holds extension helpers for filling URL placeholders, converting between MM/dd/yyyy strings and
 * timestamps, and formatting durations. Both string parsers return 0L instead of throwing when the
 * text cannot be parsed. The last helper hides the soft keyboard and switches the window to sticky
 * immersive full screen.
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

/**
 * Each ${...} token is replaced literally. VIDEO_IDS_WATCHED is always emptied, unset arguments
 * become empty strings, and isAuthenticated defaults to "false".
 */
fun String.transformCnUrl(
    userId: String,
    isAuthenticated: Boolean = false,
    videoId: String = "",
    contentType: String = "",
    contentId: String = "",
    showId: String = ""
): String =
    replace("\${USER_ID}", userId)
        .replace("\${USER_AUTHENTICATED}", isAuthenticated.toString())
        .replace("\${VIDEO_IDS_WATCHED}", "")
        .replace("\${VIDEO_ID}", videoId)
        .replace("\${CONTENTTYPE}", contentType)
        .replace("\${CONTENTID}", contentId)
        .replace("\${SHOW_ID}", showId)

/**
 * A null channel replaces {CHANNEL} with an empty string.
 */
fun String.transformLiveStreamUrl(channel: String? = null): String =
    this.replace("{CHANNEL}", channel ?: "")

fun String.dateStringToLongTimestamp(): Long {
    // Parses in the device's default time zone, so the same date yields different millis in
    // different zones.
    val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    return try {
        val mDate = simpleDateFormat.parse(this)
        mDate.time
    } catch (e: ParseException) {
        0L
    }
}

fun String.dateStringToEpochDays(pattern: String): Long {
    val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
    // Using UTC keeps the day count independent of the device zone; "01/02/1970" with pattern
    // MM/dd/yyyy gives 1.
    simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        val mDate = simpleDateFormat.parse(this)
        TimeUnit.MILLISECONDS.toDays(mDate.time)
    } catch (e: ParseException) {
        0L
    }
}

fun Long.formatMillisecondsToTimeString(): String {
    val hours = TimeUnit.MILLISECONDS.toHours(this)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) - TimeUnit.HOURS.toMinutes(hours)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minutes) -
            TimeUnit.HOURS.toSeconds(hours)
    // Hours are unpadded and omitted when zero. For example, 3725000 ms gives "1:02:05", and 65000
    // ms gives "01:05".
    return (if (hours > 0) "$hours:" else "") +
            "${minutes.toStringAddLeadingZero()}:${seconds.toStringAddLeadingZero()}"
}

private fun Long.toStringAddLeadingZero(): String = this.toString().padStart(2, '0')

/**
 * Formats in the device's default zone as MM/dd/yyyy, the inverse of dateStringToLongTimestamp.
 */
fun Long.longTimestampToDateString(): String {
    val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    try {
        return simpleDateFormat.format(Date(this))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return ""
}

fun gotoFullScreenAndHideKeyboard(activity: Activity?) {
    // A null activity does nothing here. The keyboard is hidden only when some view holds focus,
    // because its window token is needed.
    activity?.currentFocus?.let { v ->
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
    }
    // Lays the content out under the system bars and hides them in sticky immersive mode
    activity?.window?.decorView?.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Set to hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // Sets to fullscreen
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
}
