/*
 * Kodein binding factory: each call creates LocalStorageSharedPreferences with the binding's
 * container, from which it can resolve its own dependencies.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import org.kodein.di.bindings.NoArgBindingDI

internal object LocalStorageSharedPreferencesProvider : (NoArgBindingDI<Any>) -> LocalStorageSharedPreferences {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = LocalStorageSharedPreferences(di = bindingDI.di)
}
