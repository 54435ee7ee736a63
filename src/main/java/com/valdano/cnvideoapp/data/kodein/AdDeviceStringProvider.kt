/*
 * Supplies a string binding: it looks up the Resources bound under the tag "appResources" and
 * returns that resource set's ad_device string.
 */
package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources

import com.valdano.cnvideoapp.data.R

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.generic

internal object AdDeviceStringProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        return singleton.directDI.Instance(generic<Resources>(), "appResources").getString(R.string.ad_device)
    }
}
