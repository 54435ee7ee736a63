/*
 * Holds optional analytics settings and converts them to and from a loosely typed map keyed by the
 * property names. toMap writes only non-null values, and fromMap reads the same keys back. fromMap
 * turns any entry of the wrong type into null instead of throwing. It then passes enabled through
 * the private constructor, because enabled is not a primary constructor property.
 */
package com.valdano.top.player.config

data class ConvivaAnalyticsConfig(
  val customerKey: String? = null,
  val applicationName: String? = null,
  val applicationVersion: String? = null,
  val viewerId: String? = null,
  val assetName: String? = null,
  val tags: Map<String, String>? = null,
  val defaultResource: String? = null,
  val encodedFrameRate: Number? = null,
  val utmTrackingUrl: String? = null,
  val touchstoneUrl: String? = null,
  val adInsights: Boolean? = null,
) {
  /**
   * Declared in the body, so the data-class equals, hashCode, toString and copy ignore it, and a
   * copy starts with null here.
   */
  var enabled: Boolean? = null

  /**
   * Inverts its argument: passing true leaves enabled false, and every other field stays null.
   */
  constructor(disabled: Boolean) : this() {
    this.enabled = !disabled
  }

  /**
   * Lets fromMap set enabled together with every other field in one call; the argument order must
   * match what fromMap passes positionally.
   */
  private constructor(
    enabled: Boolean?,
    customerKey: String?,
    applicationName: String?,
    applicationVersion: String?,
    viewerId: String?,
    assetName: String?,
    tags: Map<String, String>?,
    defaultResource: String?,
    encodedFrameRate: Number?,
    utmTrackingUrl: String?,
    touchstoneUrl: String?,
    adInsights: Boolean?
  ) : this(
    customerKey = customerKey,
    applicationName = applicationName,
    applicationVersion = applicationVersion,
    viewerId = viewerId,
    assetName = assetName,
    tags = tags,
    defaultResource = defaultResource,
    encodedFrameRate = encodedFrameRate,
    utmTrackingUrl = utmTrackingUrl,
    touchstoneUrl = touchstoneUrl,
    adInsights = adInsights,
  ) {
    this.enabled = enabled
  }

  /**
   * Null fields are left out rather than stored as null, so an all-null config gives an empty map.
   */
  fun toMap(): Map<String, Any> = buildMap {
    enabled?.let { put("enabled", it) }
    customerKey?.let { put("customerKey", it) }
    applicationName?.let { put("applicationName", it) }
    applicationVersion?.let { put("applicationVersion", it) }
    viewerId?.let { put("viewerId", it) }
    assetName?.let { put("assetName", it) }
    tags?.let { put("tags", it) }
    defaultResource?.let { put("defaultResource", it) }
    encodedFrameRate?.let { put("encodedFrameRate", it) }
    touchstoneUrl?.let { put("touchstoneUrl", it) }
    adInsights?.let { put("adInsights", it) }
    utmTrackingUrl?.let { put("utmTrackingUrl", it) }
  }

  companion object {
    fun fromMap(data: Map<*, *>): ConvivaAnalyticsConfig {
      val enabled = data["enabled"] as? Boolean
      val customerKey = data["customerKey"] as? String
      val applicationName = data["applicationName"] as? String
      val applicationVersion = data["applicationVersion"] as? String
      val viewerId = data["viewerId"] as? String
      val assetName = data["assetName"] as? String
      // The cast only checks that the value is a Map; key and value types are not verified at
      // runtime.
      val tags = data["tags"] as? Map<String, String>
      val defaultResource = data["defaultResource"] as? String
      val encodedFrameRate = data["encodedFrameRate"] as? Number
      val touchstoneUrl = data["touchstoneUrl"] as? String
      val utmTrackingUrl = data["utmTrackingUrl"] as? String
      val adInsights = data["adInsights"] as? Boolean

      return ConvivaAnalyticsConfig(
        enabled,
        customerKey,
        applicationName,
        applicationVersion,
        viewerId,
        assetName,
        tags,
        defaultResource,
        encodedFrameRate,
        utmTrackingUrl,
        touchstoneUrl,
        adInsights
      )
    }
  }

}
