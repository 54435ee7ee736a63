/*
 * Holds a Widevine license server address and optional headers, converted to and from a map.
 */
package com.valdano.top.player.config

data class WidevineDRMConfig(
  val licenseServer: String?,
  val headers: Map<String, String>?
) {
  fun toMap(): Map<String, Any?>? {
    // Without a license server, the whole config serializes to null, even if headers are set.
    if (licenseServer == null) {
      return null
    }
    else {
      return mapOf("licenseServer" to licenseServer, "headers" to headers)
    }
  }

  companion object {
    fun fromMap(data: Map<*, *>?): WidevineDRMConfig? {
      if (data == null) {
        return null
      }

      return WidevineDRMConfig(
        licenseServer = data["licenseServer"] as? String,
        headers = data["headers"] as? MutableMap<String, String>
      )
    }
  }
}
