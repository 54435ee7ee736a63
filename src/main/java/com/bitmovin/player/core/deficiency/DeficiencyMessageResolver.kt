/*
 * Resolves a deficiency code to its user-facing message. DeficiencyResourceMapper supplies a
 * string resource id for the code's kind, and that resource is then formatted with the caller's
 * replacements.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.DeficiencyCode
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.WarningCode

internal object DeficiencyMessageResolver {

    fun resolveMessage(
        context: Context,
        deficiencyCode: DeficiencyCode,
        vararg replacements: String,
    ): String {
        val resId = when (deficiencyCode) {
            is ErrorCode -> DeficiencyResourceMapper.getErrorResId(deficiencyCode)
            is WarningCode -> DeficiencyResourceMapper.getWarningResId(deficiencyCode)
            else -> null
        }
        // A code that is neither an ErrorCode nor a WarningCode, or whose family has no resource
        // for it, yields the empty string rather than an exception.
        return resId?.let { DeficiencyResourceMapper.formatMessage(context, it, replacements.toList()) }
            ?: ""
    }
}
