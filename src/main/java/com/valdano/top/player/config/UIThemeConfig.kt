/*
 * Holds an optional accent color string and maps it under the accentColor key; a missing or
 * non-string value becomes null and is left out on output.
 */
package com.valdano.top.player.config

data class UIThemeConfig(
  val accentColor: String?
) {

  fun toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    
    if (accentColor != null) {
      map[UIThemeConfigKey.ACCENT_COLOR.value] = accentColor
    }
    
    return map;
  }

  enum class UIThemeConfigKey(val value: String) {
    ACCENT_COLOR("accentColor"),
  }

  companion object {
    fun fromMap(data: Map<*, *>): UIThemeConfig {
      return UIThemeConfig(
        accentColor = data[UIThemeConfigKey.ACCENT_COLOR.value] as? String
      )
    }
  }
}
