package com.valdano.top.auth.picker

/**
 * A picker screen that closes when the coordinator dismisses the picker.
 */
interface OnDismissListener {
    fun onDismiss()
}
