/*
 * Maps one UI set to and from a map: lists of control and slate names plus an optional order
 * handled by UIControlOrderConfig. Only non-null fields are written.
 */
package com.valdano.top.player.config

data class UISetConfig(
  val controls: List<String>? = null,
  val slates: List<String>? = null,
  val order: UIControlOrderConfig? = null
) {
  fun toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    
    if (controls != null) {
      map["controls"] = controls
    }
    if (slates != null) {
      map["slates"] = slates
    }
    if (order != null) {
      map["order"] = order.toMap()
    }
    
    return map
  }

  companion object {
    fun fromMap(data: Map<*, *>): UISetConfig {
      return UISetConfig(
        controls = data["controls"] as? List<String>,
        slates = data["slates"] as? List<String>,
        order = (data["order"] as? Map<*, *>)?.let { UIControlOrderConfig.fromMap(it) }
      )
    }
  }
}
