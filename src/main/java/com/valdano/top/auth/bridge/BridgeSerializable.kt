package com.valdano.top.auth.bridge

import java.io.Serializable

/**
 * A value that crosses the bridge as a map. It is also java.io.Serializable because picker
 * configurations travel between activities as Intent extras.
 */
interface BridgeSerializable : Serializable {
    fun serialized(): Map<String, Any?>
}
