/*
 * Wraps a Kotlin function as a source warning callback, forwarding each warning's code and message
 * to it.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.core.deficiency.SourceWarningCallback
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lambda adapter for [SourceWarningCallback]. Equality follows the wrapped function.
 */
internal class SourceWarningListenerAdapter(
    private val function: (code: SourceWarningCode, message: String) -> Unit,
) : SourceWarningCallback, FunctionAdapter {
    override fun onWarning(code: SourceWarningCode, message: String) {
        function.invoke(code, message)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality compares only the wrapped functions, so two adapters over the same lambda match,
     * and hashCode hashes that function so that it agrees with equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is SourceWarningCallback && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
