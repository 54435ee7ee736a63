/*
 * Holds a stream URL, a media id and an optional issue time, and converts them to and from a
 * bridge map.
 */
package com.valdano.top.freeview.model

import com.valdano.top.freeview.bridge.BridgeDeserializable
import com.valdano.top.freeview.bridge.BridgeSerializable

data class SessionContent(
  val streamUrl: String?,
  val mediaId: String?,
  val issueTime: Number? = null
) : BridgeSerializable {
  /**
   * issueTime is not written, so a copy that is serialized and then deserialized has a null
   * issueTime.
   */
  override fun serialized(): Map<String, Any?> {
    return mapOf(
      "streamUrl" to streamUrl,
      "mediaId" to mediaId
    )
  }

  companion object : BridgeDeserializable<SessionContent> {
    override fun deserialized(map: Map<String, Any?>?): SessionContent? {
      if (map == null) return null
      // A value of the wrong type becomes null instead of failing.
      return SessionContent(
        map["streamUrl"] as? String,
        map["mediaId"] as? String,
        map["issueTime"] as? Number
      )
    }
  }
}
