/*
 * Asks Google Play services for the advertising id and limit flag using the application context.
 * Any exception from that lookup is logged as a warning and turned into a result with tracking
 * limited and an empty id.
 */
package com.valdano.top.player.helpers.ads

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valdano.top.std.logger.Logger
import com.valdano.top.std.logger.TOPLog

object GoogleAdTrackingProvider {
  val logger: Logger = TOPLog.getLogger("GoogleAdTrackingProvider")

  fun getInfo(context: Context): AdTrackingInfo {
    val appContext = context.applicationContext
    return try {
      val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
      AdTrackingInfo(adInfo.isLimitAdTrackingEnabled, adInfo.id)
    } catch (e: Exception) {
      logger.warning(e.toString())
      AdTrackingInfo(true, "")
    }
  }
}
