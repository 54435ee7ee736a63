package com.valdano.top.auth.model

import com.valdano.top.auth.bridge.BridgeSerializable
import com.valdano.top.freeview.model.ErrorMetadata

/**
 * An error reported by a block: message, error code, severity and details.
 */
interface BlockError : BridgeSerializable {
    val message: String
    val code: String
    val severity: Severity
    val metadata: ErrorMetadata?
}
