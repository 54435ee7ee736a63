/*
 * Kodein binding factory for EditorialNotificationDataMapper.
 */
package com.valdano.cnvideoapp.data.kodein

import com.valdano.cnvideoapp.data.service.entity.mapper.EditorialNotificationDataMapper
import org.kodein.di.bindings.NoArgBindingDI

internal object EditorialNotificationDataMapperProvider : (NoArgBindingDI<Any>) -> EditorialNotificationDataMapper {

    /**
     * The binding context is ignored: the mapper is built without access to the container, and
     * each call yields a new one.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>) = EditorialNotificationDataMapper()
}
