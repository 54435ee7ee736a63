/*
 * Carries one optional debug flag for control-bar hiding and converts it to and from a map,
 * leaving the key out when the flag is null.
 */
package com.valdano.top.player.config

data class UIDebugConfig(
  val disableControlBarHiding: Boolean? = null
) {
  fun toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    
    if (disableControlBarHiding != null) {
      map[UIDebugConfigKey.DISABLE_CONTROL_BAR_HIDING.value] = disableControlBarHiding
    }
    
    return map
  }

  enum class UIDebugConfigKey(val value: String) {
    DISABLE_CONTROL_BAR_HIDING("disableControlBarHiding"),
  }

  companion object {
    fun fromMap(data: Map<*, *>): UIDebugConfig {
      return UIDebugConfig(
        disableControlBarHiding = data[UIDebugConfigKey.DISABLE_CONTROL_BAR_HIDING.value] as? Boolean
      )
    }
  }
}
