/*
 * Reads and writes an "opened from notification" flag in a Bundle; a missing key reads as false.
 */
package com.valdano.cnvideoapp.data.manager

import android.os.Bundle

private const val OPEN_FROM_NOTIFICATION = "open_from_notification"

fun Bundle.isOpenFromNotification(): Boolean {
    return getBoolean(OPEN_FROM_NOTIFICATION, false)
}

fun Bundle.setOpenFromNotification(openFromNotification: Boolean) {
    putBoolean(OPEN_FROM_NOTIFICATION, openFromNotification)
}
