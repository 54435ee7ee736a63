/*
 * Kodein binding factory that creates a ShowsDataMapper with no arguments and never touches the
 * binding context.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import org.kodein.di.bindings.NoArgBindingDI

internal object ShowsDataMapperProvider : (NoArgBindingDI<Any>) -> ShowsDataMapper {

    override fun invoke(bindingDI: NoArgBindingDI<Any>) = ShowsDataMapper()
}
