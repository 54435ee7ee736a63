/*
 * Binding function that yields true only when Build.MODEL equals "AFTM" exactly, with a
 * case-sensitive comparison.
 */
package com.valdano.cnvideoapp.data.kodein

import android.os.Build

import org.kodein.di.bindings.NoArgBindingDI

internal object IsAftmModelProvider : (NoArgBindingDI<Any>) -> Boolean {
    override fun invoke(singleton: NoArgBindingDI<Any>): Boolean {
        return Build.MODEL == "AFTM"
    }
}
