/*
 * Builds SetStateBasedPlay for a Kodein binding; every invocation creates a fresh instance wired
 * to ctx.di.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import org.kodein.di.bindings.NoArgBindingDI

internal object SetStateBasedPlayProvider : (NoArgBindingDI<Any>) -> SetStateBasedPlay {
    override fun invoke(ctx: NoArgBindingDI<Any>): SetStateBasedPlay = SetStateBasedPlay(ctx.di)
}
