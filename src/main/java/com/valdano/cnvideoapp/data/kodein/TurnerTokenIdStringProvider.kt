/*
 * Binding function that reads the turner_token_id string from the Resources bound under the tag
 * "appResources" on every call.
 */
package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources

import com.valdano.cnvideoapp.data.R

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object TurnerTokenIdStringProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        return singleton.directDI
                .instance<Resources>("appResources")
                .getString(R.string.turner_token_id)
    }

}
