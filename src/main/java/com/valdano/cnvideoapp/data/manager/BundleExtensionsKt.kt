/*
 * Reads and writes a boolean flag in a Bundle under the key "open_from_notification", which reads
 * as false when absent.
 */
package com.valdano.cnvideoapp.data.manager

import android.os.Bundle

fun Bundle.isOpenFromNotification(): Boolean {
    return this.getBoolean("open_from_notification", false)
}

fun Bundle.setOpenFromNotification(openFromNotification: Boolean) {
    this.putBoolean("open_from_notification", openFromNotification)
}
