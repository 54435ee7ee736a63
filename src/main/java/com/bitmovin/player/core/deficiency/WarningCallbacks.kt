/*
 * Adapts a SourceWarningCallback into a DrmRequestListener. Each reported WarningCategory is
 * translated to a SourceWarningCode before the callback runs with the unchanged message.
 */
package com.bitmovin.player.core.deficiency

internal fun SourceWarningCallback.toInternalWarningCallback(): DrmRequestListener {
    return DrmRequestListener { code, message ->
        invokeSourceWarningCallback(this, code, message)
    }
}

private fun invokeSourceWarningCallback(
    callback: SourceWarningCallback,
    code: WarningCategory,
    message: String,
) {
    callback.onWarning(code.toSourceWarningCode(), message)
}
