/*
 * Reads the advertising id and the limit-ad-tracking flag from the device's secure settings, where
 * any nonzero limit_ad_tracking value means tracking is limited. Any exception while reading, such
 * as getInt throwing on a missing entry, is logged as a warning and replaced by a result with
 * tracking limited and an empty id.
 */
package com.valdano.top.player.helpers.ads

import android.content.Context
import android.provider.Settings

import com.valdano.top.std.logger.Logger
import com.valdano.top.std.logger.TOPLog

object FireTVAdTrackingProvider {
  val logger: Logger = TOPLog.getLogger("FireTVAdTrackingProvider")

  private fun getId(context: Context): String {
    return Settings.Secure.getString(context.contentResolver, "advertising_id")
  }

  private fun isLimitAdTrackingEnabled(context: Context): Boolean {
    return Settings.Secure.getInt(context.contentResolver, "limit_ad_tracking") != 0
  }

  fun getInfo(context: Context): AdTrackingInfo {
    return try {
      val id = getId(context)
      val isLimitAdTrackingEnabled = isLimitAdTrackingEnabled(context)

      AdTrackingInfo(isLimitAdTrackingEnabled, id)
    } catch (e: Exception) {
      logger.warning(e.toString())
      AdTrackingInfo(true, "")
    }
  }
}
