/*
 * Binding function that ignores the container and returns the device model name reported by
 * Build.MODEL.
 */
package com.valdano.cnvideoapp.data.kodein

import android.os.Build

import org.kodein.di.bindings.NoArgBindingDI

internal object DeviceModelProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        return Build.MODEL
    }
}
