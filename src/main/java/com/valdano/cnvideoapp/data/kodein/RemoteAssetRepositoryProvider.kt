/*
 * Kodein binding factory that builds a RemoteAssetRepositoryImpl and hands it the container from
 * the binding context on each call.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.repository.RemoteAssetRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI

internal object RemoteAssetRepositoryProvider : (NoArgBindingDI<Any>) -> RemoteAssetRepositoryImpl {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = RemoteAssetRepositoryImpl(di = bindingDI.di)
}
