/*
 * Kodein binding factory that supplies Android Resources, taken from the Application bound in the
 * same container.
 */
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.content.res.Resources
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ResourcesProvider : (NoArgBindingDI<Any>) -> Resources {

    /**
     * Needs an Application binding in the container; without one, the directDI lookup fails when
     * this factory runs.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) =
        bindingDI.directDI.instance<Application>().let { application ->
            application.applicationContext.resources
        }
}
