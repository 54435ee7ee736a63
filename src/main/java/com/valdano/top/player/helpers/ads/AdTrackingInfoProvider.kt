/*
 * Wraps a lookup function and calls it with the application context on each info() request.
 */
package com.valdano.top.player.helpers.ads

import android.content.Context

class AdTrackingInfoProvider(context: Context, val callback: (Context) -> AdTrackingInfo) {
  val context: Context = context.applicationContext

  fun info(): AdTrackingInfo {
    return callback.invoke(context)
  }
}
