/*
 * Kodein binding factory that creates a DataBackgroundExecutionThread.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.DataBackgroundExecutionThread
import org.kodein.di.bindings.NoArgBindingDI

internal object DataBackgroundExecutionThreadProvider : (NoArgBindingDI<Any>) -> DataBackgroundExecutionThread {

    /**
     * Takes nothing from the binding context, so every call returns a fresh instance built with no
     * constructor arguments.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): DataBackgroundExecutionThread = DataBackgroundExecutionThread()
}
