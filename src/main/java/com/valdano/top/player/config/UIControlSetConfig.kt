/*
 * Converts a group of UI control sets to and from a loosely typed map. Four reserved keys hold the
 * default, VOD, live and live-without-DVR sets, and any other string key holds a custom set. Each
 * set is nested through UISetConfig's own toMap and fromMap.
 */
package com.valdano.top.player.config

data class UIControlSetConfig(
  val default: UISetConfig? = null,
  val vod: UISetConfig? = null,
  val live: UISetConfig? = null,
  val liveNoDvr: UISetConfig? = null,
  val customSets: Map<String, UISetConfig> = mutableMapOf()
) {
  fun toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()

    // Custom sets are written first, so a custom entry named like a reserved key is overwritten by
    // the matching typed field when that field is non-null.
    for ((key, value) in customSets) {
      map[key] = value.toMap()
    }

    if (default != null) {
      map[UIControlSetConfigKey.DEFAULT.value] = default.toMap()
    }

    if (vod != null) {
      map[UIControlSetConfigKey.VOD.value] = vod.toMap()
    }

    if (live != null) {
      map[UIControlSetConfigKey.LIVE.value] = live.toMap()
    }

    if (liveNoDvr != null) {
      map[UIControlSetConfigKey.LIVE_NO_DVR.value] = liveNoDvr.toMap()
    }

    return map
  }

  enum class UIControlSetConfigKey(val value: String) {
    DEFAULT("default"),
    VOD("VOD"),
    LIVE("LIVE"),
    LIVE_NO_DVR("LIVE_NO_DVR"),
  }

  companion object {
    fun fromMap(data: Map<*, *>): UIControlSetConfig {
      val defaultConfig = data[UIControlSetConfigKey.DEFAULT.value] as? Map<*, *>
      val vodConfig = data[UIControlSetConfigKey.VOD.value] as? Map<*, *>
      val liveConfig = data[UIControlSetConfigKey.LIVE.value] as? Map<*, *>
      val liveNoDvrConfig = data[UIControlSetConfigKey.LIVE_NO_DVR.value] as? Map<*, *>

      // An entry is dropped if its key is reserved, its key is not a String, or its value is not a
      // map. For example, {"VOD": {...}, "extra": {...}, "bad": 5} yields only "extra".
      val customSets = data.entries.mapNotNull { (key, value) ->
        if (key !in UIControlSetConfigKey.values().map { it.value }) {
          (key as? String)?.let { stringKey ->
            (value as? Map<*, *>)?.let { mapValue ->
              stringKey to UISetConfig.fromMap(mapValue)
            }
          }
        } else {
          null
        }
      }.toMap()

      return UIControlSetConfig(
        default = defaultConfig?.let { UISetConfig.fromMap(it) },
        vod = vodConfig?.let { UISetConfig.fromMap(it) },
        live = liveConfig?.let { UISetConfig.fromMap(it) },
        liveNoDvr = liveNoDvrConfig?.let { UISetConfig.fromMap(it) },
        customSets = customSets
      )
    }
  }
}
