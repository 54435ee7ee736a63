package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Resolves the untagged Application binding (tag null) and returns its default preferences; throws
 * if no Application is bound, and the cast is unchecked.
 */
internal object SharedPreferencesProvider : (NoArgBindingDI<Any>) -> SharedPreferences {

    // The Application binding is looked up through a token built from the reference's super type.
    override fun invoke(bindingDI: NoArgBindingDI<Any>) =
        bindingDI.directDI.Instance(
            typeToken(ApplicationTypeReferenceForPreferences().superType) as TypeToken<Application>,
            null
        ).let { application ->
            PreferenceManager.getDefaultSharedPreferences(application.applicationContext)
        }
}
