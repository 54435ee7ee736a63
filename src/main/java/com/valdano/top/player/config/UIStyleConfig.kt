/*
 * Holds an optional numeric bottom padding and maps it to and from a map, omitting null;
 * non-numeric input reads as null.
 */
package com.valdano.top.player.config

data class UIStyleConfig(
  val paddingBottom: Number?
) {

  fun toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    
    if (paddingBottom != null) {
      map["paddingBottom"] = paddingBottom
    }
    
    return map
  }

  companion object {
    fun fromMap(data: Map<*, *>): UIStyleConfig {
      return UIStyleConfig(
        paddingBottom = data["paddingBottom"] as? Number
      )
    }
  }
}
