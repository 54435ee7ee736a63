/*
 * Adapts a Kotlin function to a LiveData Observer whose equals and hashCode follow the wrapped
 * function, so wrappers of one function object compare equal.
 */
package com.valdano.cnvideoapp.shows.refactor

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver<X>(private val function: (X) -> Unit) : Observer<X>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter with an equal delegate counts as equal.
        return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(x: X) {
        function(x)
    }
}
