/*
 * Wraps a Kotlin function as an offline warning callback, passing each warning's code and message
 * straight to it.
 */
package com.bitmovin.player.core.offline6

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.core.deficiency.OfflineWarningCallback
import kotlin.jvm.internal.FunctionAdapter

/**
 * Lambda adapter for [OfflineWarningCallback]. Equality follows the wrapped function.
 */
internal class OfflineWarningListenerAdapter(
    private val function: (code: OfflineWarningCode, message: String) -> Unit,
) : OfflineWarningCallback, FunctionAdapter {
    override fun onWarning(code: OfflineWarningCode, message: String) {
        function.invoke(code, message)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap the same function, so wrapping one lambda twice gives
     * equal callbacks; hashCode hashes that function so that it agrees with equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is OfflineWarningCallback && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
