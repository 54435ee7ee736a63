/*
 * Kodein binding factory that creates a ShowStatesMapper with no arguments and ignores the binding
 * context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import org.kodein.di.bindings.NoArgBindingDI

internal object ShowStatesMapperProvider : (NoArgBindingDI<Any>) -> ShowStatesMapper {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = ShowStatesMapper()
}
