/*
 * Binding function that ignores the container and returns the auth key held by the domain Config
 * object.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.domain.entities.Config

import org.kodein.di.bindings.NoArgBindingDI

internal object AuthKeyProvider : (NoArgBindingDI<Any>) -> String {
    override fun invoke(singleton: NoArgBindingDI<Any>): String {
        return Config.authKey
    }
}
