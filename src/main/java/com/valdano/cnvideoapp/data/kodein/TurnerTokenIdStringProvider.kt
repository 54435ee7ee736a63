package com.valdano.cnvideoapp.data.kodein

import android.content.res.Resources

import com.valdano.cnvideoapp.data.R

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.TypeToken
import org.kodein.type.typeToken

/**
 * Supplies the token id string from the Resources bound under the "appResources" tag.
 */
internal object TurnerTokenIdStringProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        // The cast is unchecked, so the Resources type captured by the token must match the bound
        // type.
        return singleton.directDI
                .Instance(typeToken(TurnerTokenIdResourcesTypeToken().superType) as TypeToken<Resources>, "appResources")
                .getString(R.string.turner_token_id)
    }

}
