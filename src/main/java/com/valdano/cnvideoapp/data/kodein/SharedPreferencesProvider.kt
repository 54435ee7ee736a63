/*
 * Kodein binding factory that supplies the app's default SharedPreferences, obtained through the
 * Application bound in the container.
 */
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Going through applicationContext ties the preferences to the application itself rather than to
 * any shorter-lived context that might be reachable from the binding.
 */
internal object SharedPreferencesProvider : (NoArgBindingDI<Any>) -> SharedPreferences {

    // The Application binding is looked up by its type.
    override fun invoke(bindingDI: NoArgBindingDI<Any>) =
        bindingDI.directDI.instance<Application>().let { application ->
            PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
        }
}
